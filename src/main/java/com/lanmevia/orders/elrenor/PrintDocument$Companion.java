/*
 * Supplies the kotlinx serializer for print documents by delegating to the PrintDocument
 * companion's own serializer.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.PrintDocument;

import kotlinx.serialization.KSerializer;

public final class PrintDocument$Companion {
    public final KSerializer serializer() {
        return PrintDocument.Companion.serializer();
    }
}
