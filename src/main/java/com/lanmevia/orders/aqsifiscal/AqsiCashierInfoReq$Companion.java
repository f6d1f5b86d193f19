/*
 * Supplies the kotlinx serializer for cashier info requests by returning the shared
 * CashierInfoReqSerializer instance.
 */
package com.lanmevia.orders.aqsifiscal;

import aqsi.CashierInfoReqSerializer;

import kotlinx.serialization.KSerializer;

public final class AqsiCashierInfoReq$Companion {
    public final KSerializer serializer() {
        return CashierInfoReqSerializer.INSTANCE;
    }
}
