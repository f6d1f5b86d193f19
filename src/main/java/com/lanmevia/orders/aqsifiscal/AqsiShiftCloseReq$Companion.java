/*
 * Supplies the kotlinx serializer for shift close requests by returning the shared
 * ShiftCloseReqSerializer instance.
 */
package com.lanmevia.orders.aqsifiscal;

import aqsi.ShiftCloseReqSerializer;

import kotlinx.serialization.KSerializer;

public final class AqsiShiftCloseReq$Companion {
    public final KSerializer serializer() {
        return ShiftCloseReqSerializer.INSTANCE;
    }
}
