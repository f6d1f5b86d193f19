package com.lanmevia.waiter.shift

import kotlinx.serialization.Serializable

/**
 * A staff member's shift with its planned and actual times and its breaks.
 */
@Serializable
data class StaffShift(
    val id: String = "",
    val employeeSub: String = "",
    val date: String = "",
    val plannedStart: String? = null,
    val plannedEnd: String? = null,
    val actualStart: String? = null,
    val actualEnd: String? = null,
    val locationId: String? = null,
    val breaks: List<StaffShiftBreak> = emptyList(),
)
