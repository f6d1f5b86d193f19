/*
 * Supplies the kotlinx serializer for voice requests by delegating to the VoiceRequest companion's
 * serializer.
 */
package com.lanmevia.voice;

import app.voice.VoiceRequest;

import kotlinx.serialization.KSerializer;

public final class VoiceRequest$Companion {
    public final KSerializer serializer() {
        return VoiceRequest.Companion.serializer();
    }
}
