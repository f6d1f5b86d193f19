package com.lanmevia.orders.elrenor;

import app.elrenor.DeviceRoleSerializer;

import kotlinx.serialization.KSerializer;

public final class DeviceRole$Companion {
    public final KSerializer serializer() {
        // Returns the one shared serializer instance.
        return DeviceRoleSerializer.INSTANCE;
    }
}
