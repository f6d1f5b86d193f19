/*
 * Supplies the kotlinx serializer for ICE candidates by delegating to the IceCandidate2
 * companion's serializer.
 */
package com.lanmevia.p2p;

import kotlinx.serialization.KSerializer;

import app.p2p.IceCandidate2;

public final class P2PIceCandidate$Companion {
    public final KSerializer serializer() {
        return IceCandidate2.Companion.serializer();
    }
}
