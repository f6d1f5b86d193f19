/*
 * Supplies the kotlinx serializer for working hours periods by returning the shared
 * WorkingHoursPeriodSerializer instance.
 */
package com.lanmevia.voice;

import voice.WorkingHoursPeriodSerializer;

import kotlinx.serialization.KSerializer;

public final class WorkingHoursPeriod$Companion {
    public final KSerializer serializer() {
        return WorkingHoursPeriodSerializer.INSTANCE;
    }
}
