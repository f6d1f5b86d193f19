package com.lanmevia.orders.elrenor;

import app.elrenor.DevicesResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class DevicesResponse$Companion {
    public final KSerializer serializer() {
        // Returns the single shared serializer instance; no per-call construction happens here.
        return DevicesResponseSerializer.INSTANCE;
    }
}
