/*
 * Supplies the kotlinx serializer for voice field changes by delegating to the VoiceFieldChange
 * companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.VoiceFieldChange;

import kotlinx.serialization.KSerializer;

public final class VoiceFieldChange$Companion {
    public final KSerializer serializer() {
        return VoiceFieldChange.Companion.serializer();
    }
}
