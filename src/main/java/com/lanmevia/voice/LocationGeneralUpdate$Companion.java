/*
 * Supplies the kotlinx serializer for general location updates by delegating to the
 * LocationGeneralUpdate companion's own serializer.
 */
package com.lanmevia.voice;

import app.voice.LocationGeneralUpdate;

import kotlinx.serialization.KSerializer;

public final class LocationGeneralUpdate$Companion {
    public final KSerializer serializer() {
        return LocationGeneralUpdate.Companion.serializer();
    }
}
