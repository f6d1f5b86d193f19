/*
 * Supplies the kotlinx serializer for print responses by returning the shared
 * PrintResponseSerializer instance on every call.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.PrintResponseSerializer;

import kotlinx.serialization.KSerializer;

public final class PrintResponse$Companion {
    public final KSerializer serializer() {
        return PrintResponseSerializer.INSTANCE;
    }
}
