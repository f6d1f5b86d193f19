package com.lanmevia.orders.elrenor;

import elrenor.DeviceStateSerializerHolder;

import kotlinx.serialization.KSerializer;

public final class DeviceState$Companion {
    public final KSerializer serializer() {
        // Cached delegate value, cast back to KSerializer since getValue returns Object.
        return (KSerializer) DeviceStateSerializerHolder.$cachedSerializer$delegate.getValue();
    }
}
