package com.lanmevia.orders.elrenor;

import elrenor.DeviceRoleSerializerHolder;

import kotlinx.serialization.KSerializer;

public final class DeviceRole$Companion {
    public final KSerializer serializer() {
        // Read through the holder's cached delegate; the cast restores the serializer type.
        return (KSerializer) DeviceRoleSerializerHolder.$cachedSerializer$delegate.getValue();
    }
}
