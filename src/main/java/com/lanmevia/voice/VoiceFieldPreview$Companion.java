package com.lanmevia.voice;

import app.voice.VoiceFieldPreviewSerializer;

import kotlinx.serialization.KSerializer;

public final class VoiceFieldPreview$Companion {
    public final KSerializer serializer() {
        // Same serializer object on every call, read from its static field.
        return VoiceFieldPreviewSerializer.INSTANCE;
    }
}
