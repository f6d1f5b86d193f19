/*
 * Supplies the kotlinx serializer for voice commands by delegating to the VoiceCommand companion's
 * serializer.
 */
package com.lanmevia.voice;

import app.voice.VoiceCommand;

import kotlinx.serialization.KSerializer;

public final class VoiceCommand$Companion {
    public final KSerializer serializer() {
        return VoiceCommand.Companion.serializer();
    }
}
