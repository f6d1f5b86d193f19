/*
 * Models a waiter's shift as not started, working (possibly flagged as forgotten) or on break,
 * with start instants.
 */
package com.lanmevia.waiter.shift

import java.time.Instant

/** Where this waiter stands right now. */
sealed interface ShiftStatus {
    data object NotStarted : ShiftStatus
    data class OnShift(val shift: StaffShift, val since: Instant, val forgotten: Boolean) : ShiftStatus
    data class OnBreak(val shift: StaffShift, val since: Instant, val breakSince: Instant) : ShiftStatus
}
