/*
 * Supplies the kotlinx serializer for working hours days by returning the shared
 * WorkingHoursDaySerializer instance.
 */
package com.lanmevia.voice;

import app.voice.WorkingHoursDaySerializer;

import kotlinx.serialization.KSerializer;

public final class WorkingHoursDay$Companion {
    public final KSerializer serializer() {
        return WorkingHoursDaySerializer.instance;
    }
}
