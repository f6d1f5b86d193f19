/*
 * Supplies the kotlinx serializer for voice field previews by delegating to the VoiceFieldPreview
 * companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.VoiceFieldPreview;

import kotlinx.serialization.KSerializer;

public final class VoiceFieldPreview$Companion {
    public final KSerializer serializer() {
        return VoiceFieldPreview.Companion.serializer();
    }
}
