/*
 * Supplies the kotlinx serializer for scale weights by returning the shared ScaleWeightSerializer
 * instance on every call.
 */
package com.lanmevia.orders.elrenor;

import app.elrenor.ScaleWeightSerializer;

import kotlinx.serialization.KSerializer;

public final class ScaleWeight$Companion {
    public final KSerializer serializer() {
        return ScaleWeightSerializer.INSTANCE;
    }
}
