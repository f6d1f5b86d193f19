package com.lanmevia.waiter.shift

import kotlinx.serialization.Serializable

/** One break within a shift; [end] may be null. */
@Serializable
data class StaffShiftBreak(
    val start: String = "",
    val end: String? = null,
)
