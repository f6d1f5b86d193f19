/*
 * Supplies the kotlinx serializer for location candidates by delegating to the LocationCandidate
 * companion's serializer.
 */
package com.lanmevia.voice;

import app.voice.LocationCandidate;

import kotlinx.serialization.KSerializer;

public final class LocationCandidate$Companion {
    public final KSerializer serializer() {
        return LocationCandidate.Companion.serializer();
    }
}
