/*
 * Supplies the kotlinx serializer for social media updates by returning the shared
 * SocialMediaSerializer instance.
 */
package com.lanmevia.voice;

import app.voice.SocialMediaSerializer;

import kotlinx.serialization.KSerializer;

public final class SocialMediaUpdate$Companion {
    public final KSerializer serializer() {
        return SocialMediaSerializer.INSTANCE;
    }
}
