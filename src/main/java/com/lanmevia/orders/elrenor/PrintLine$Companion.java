package com.lanmevia.orders.elrenor;

import app.elrenor.PrintLineSerializer;

import kotlinx.serialization.KSerializer;

public final class PrintLine$Companion {
    public final KSerializer serializer() {
        // Static shared serializer is returned as is on every call.
        return PrintLineSerializer.instance;
    }
}
