/*
 * Supplies the kotlinx serializer for compact locations by delegating to the LocationCompact
 * companion's own serializer.
 */
package com.lanmevia.voice;

import app.voice.LocationCompact;

import kotlinx.serialization.KSerializer;

public final class LocationCompact$Companion {
    public final KSerializer serializer() {
        return LocationCompact.Companion.serializer();
    }
}
