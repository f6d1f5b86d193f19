package com.lanmevia.orders.elrenor;

import app.elrenor.DeviceKindSerializer;

import kotlinx.serialization.KSerializer;

public final class DeviceKind$Companion {
    public final KSerializer serializer() {
        // Returns the one shared serializer instance.
        return DeviceKindSerializer.INSTANCE;
    }
}
