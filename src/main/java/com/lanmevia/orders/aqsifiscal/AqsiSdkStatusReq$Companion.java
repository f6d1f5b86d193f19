/*
 * Supplies the kotlinx serializer for SDK status requests by returning the shared
 * SdkStatusReqSerializer instance.
 */
package com.lanmevia.orders.aqsifiscal;

import aqsi.SdkStatusReqSerializer;

import kotlinx.serialization.KSerializer;

public final class AqsiSdkStatusReq$Companion {
    public final KSerializer serializer() {
        return SdkStatusReqSerializer.INSTANCE;
    }
}
