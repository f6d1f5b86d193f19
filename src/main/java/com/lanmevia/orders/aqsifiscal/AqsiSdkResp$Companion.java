/*
 * Supplies the kotlinx serializer for SDK responses by returning the shared SdkRespSerializer
 * instance.
 */
package com.lanmevia.orders.aqsifiscal;

import aqsi.SdkRespSerializer;

import kotlinx.serialization.KSerializer;

public final class AqsiSdkResp$Companion {
    public final KSerializer serializer() {
        return SdkRespSerializer.INSTANCE;
    }
}
