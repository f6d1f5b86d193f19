/*
 * Supplies the kotlinx serializer for SDK requests by returning the shared SdkReqSerializer
 * instance.
 */
package com.lanmevia.orders.aqsifiscal;

import aqsi.SdkReqSerializer;

import kotlinx.serialization.KSerializer;

public final class AqsiSdkReq$Companion {
    public final KSerializer serializer() {
        return SdkReqSerializer.INSTANCE;
    }
}
