package com.lanmevia.orders.elrenor;

import elrenor.DeviceKindSerializerHolder;

import kotlinx.serialization.KSerializer;

public final class DeviceKind$Companion {
    public final KSerializer serializer() {
        // The cast is needed because the cached delegate's getValue returns Object.
        return (KSerializer) DeviceKindSerializerHolder.$cachedSerializer$delegate.getValue();
    }
}
