package com.lanmevia.voice;

import app.voice.VoiceCommandSerializer;

import kotlinx.serialization.KSerializer;

public final class VoiceCommand$Companion {
    public final KSerializer serializer() {
        // Every call gives back the identical shared serializer object, never new.
        return VoiceCommandSerializer.INSTANCE;
    }
}
