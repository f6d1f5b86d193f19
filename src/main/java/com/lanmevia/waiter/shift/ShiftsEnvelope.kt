/*
 * Serializable wrapper for staff shifts; an absent shifts field decodes as an empty list.
 */
package com.lanmevia.waiter.shift

import kotlinx.serialization.Serializable

@Serializable
data class ShiftsEnvelope(val shifts: List<StaffShift> = emptyList())
