/*
 * Supplies the kotlinx serializer for print lines by delegating to the PrintLine companion's
 * serializer.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.PrintLine;

import kotlinx.serialization.KSerializer;

public final class PrintLine$Companion {
    public final KSerializer serializer() {
        return PrintLine.Companion.serializer();
    }
}
