/*
 * Supplies the kotlinx serializer for device snapshots by delegating to the DeviceSnapshot
 * companion's own serializer.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.DeviceSnapshot;

import kotlinx.serialization.KSerializer;

public final class DeviceSnapshot$Companion {
    public final KSerializer serializer() {
        return DeviceSnapshot.Companion.serializer();
    }
}
