/*
 * Supplies the kotlinx serializer for print requests by returning the shared
 * PrintRequestSerializer instance on every call.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.PrintRequestSerializer;

import kotlinx.serialization.KSerializer;

public final class PrintRequest$Companion {
    public final KSerializer serializer() {
        return PrintRequestSerializer.INSTANCE;
    }
}
