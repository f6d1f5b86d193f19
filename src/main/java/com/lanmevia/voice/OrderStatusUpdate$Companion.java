/*
 * Supplies the kotlinx serializer for order status updates by returning the shared
 * OrderStatusUpdateSerializer instance.
 */
package com.lanmevia.voice;

import app.voice.OrderStatusUpdateSerializer;

import kotlinx.serialization.KSerializer;

public final class OrderStatusUpdate$Companion {
    public final KSerializer serializer() {
        return OrderStatusUpdateSerializer.INSTANCE;
    }
}
