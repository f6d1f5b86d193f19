/*
 * Supplies the kotlinx serializer for display requests by delegating to the DisplayRequest
 * companion's own serializer.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.DisplayRequest;

import kotlinx.serialization.KSerializer;

public final class DisplayRequest$Companion {
    public final KSerializer serializer() {
        return DisplayRequest.Companion.serializer();
    }
}
