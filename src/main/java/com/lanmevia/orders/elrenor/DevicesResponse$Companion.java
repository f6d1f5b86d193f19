/*
 * Supplies the kotlinx serializer for devices responses by delegating to the DevicesResponse
 * companion's serializer.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.DevicesResponse;

import kotlinx.serialization.KSerializer;

public final class DevicesResponse$Companion {
    public final KSerializer serializer() {
        return DevicesResponse.Companion.serializer();
    }
}
