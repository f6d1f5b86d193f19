/*
 * Supplies the kotlinx serializer for pair responses by returning the shared
 * PairResponseSerializer instance on every call.
 */
package com.lanmevia.orders.peldarel;

import kotlinx.serialization.KSerializer;

import peldarel.PairResponseSerializer;

public final class PairResponse$Companion {
    public final KSerializer serializer() {
        return PairResponseSerializer.INSTANCE;
    }
}
