package com.lanmevia.voice;

import app.voice.VoiceFieldChangeSerializer;

import kotlinx.serialization.KSerializer;

public final class VoiceFieldChange$Companion {
    public final KSerializer serializer() {
        // Returns the single static serializer; callers all share this one instance.
        return VoiceFieldChangeSerializer.INSTANCE;
    }
}
