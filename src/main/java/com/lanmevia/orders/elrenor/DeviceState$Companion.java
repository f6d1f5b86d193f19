package com.lanmevia.orders.elrenor;

import app.elrenor.DeviceStatusStateSerializer;

import kotlinx.serialization.KSerializer;

public final class DeviceState$Companion {
    public final KSerializer serializer() {
        // Returns the one shared serializer instance.
        return DeviceStatusStateSerializer.INSTANCE;
    }
}
