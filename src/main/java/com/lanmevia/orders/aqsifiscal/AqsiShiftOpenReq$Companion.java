/*
 * Supplies the kotlinx serializer for shift open requests by returning the shared
 * ShiftOpenReqSerializer instance.
 */
package com.lanmevia.orders.aqsifiscal;

import aqsi.ShiftOpenReqSerializer;

import kotlinx.serialization.KSerializer;

public final class AqsiShiftOpenReq$Companion {
    public final KSerializer serializer() {
        return ShiftOpenReqSerializer.INSTANCE;
    }
}
