/*
 * Supplies the kotlinx serializer for P2P signals by delegating to the P2PSignal companion's
 * serializer.
 */
package com.lanmevia.p2p;

import kotlinx.serialization.KSerializer;

import app.p2p.P2PSignal;

public final class P2PSignal$Companion {
    public final KSerializer serializer() {
        return P2PSignal.Companion.serializer();
    }
}
