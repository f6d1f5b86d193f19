/*
 * Supplies the kotlinx serializer for payment entries in this package by returning the shared
 * DrarerelPaymentEntrySerializer instance.
 */
package com.lanmevia.orders.msposfiscal;

import kotlinx.serialization.KSerializer;

import drarerel.payment.DrarerelPaymentEntrySerializer;

public final class DrarerelPaymentEntry$Companion {
    public final KSerializer serializer() {
        return DrarerelPaymentEntrySerializer.INSTANCE;
    }
}
