/*
 * Supplies the kotlinx serializer for tracking code updates by returning the shared
 * TrackingCodeSerializer instance.
 */
package com.lanmevia.voice;

import app.voice.TrackingCodeSerializer;

import kotlinx.serialization.KSerializer;

public final class TrackingCodeUpdate$Companion {
    public final KSerializer serializer() {
        return TrackingCodeSerializer.INSTANCE;
    }
}
