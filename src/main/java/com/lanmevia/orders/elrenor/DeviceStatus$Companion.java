/*
 * Supplies the kotlinx serializer for device status by delegating to the DeviceStatus companion's
 * own serializer.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.DeviceStatus;

import kotlinx.serialization.KSerializer;

public final class DeviceStatus$Companion {
    public final KSerializer serializer() {
        return DeviceStatus.Companion.serializer();
    }
}
