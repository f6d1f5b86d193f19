package com.lanmevia.waiter.shift

/** A classified clock-action failure. */
sealed interface ClockError {
    /** wrong or expired PIN. */
    data object InvalidPin : ClockError

    /** PIN entry locked; retry after the given number of seconds. */
    data class PinLocked(val retryAfterSec: Int?) : ClockError

    /** phone is outside the shift location's geofence. */
    data class OutsideLocation(val distanceM: Double?, val radiusM: Double?) : ClockError

    /** terminal gate is on but no fixed station is selected. */
    data object TerminalRequired : ClockError

    /** terminal not recognised. */
    data object InvalidTerminal : ClockError

    /** the device location disagrees with the selected terminal's location. */
    data object TerminalLocationMismatch : ClockError

    /** start break rejected because the break limit is reached. */
    data class BreakLimit(val limit: Int?) : ClockError

    /** clock-in while a shift is already open. */
    data class AlreadyIn(val openShift: StaffShift?) : ClockError

    /** clock-out / break actions with no open shift to act on. */
    data object NotIn : ClockError

    /** end break with no open break. */
    data object NotOnBreak : ClockError

    /** start break while there's already a break in progress. */
    data object AlreadyOnBreak : ClockError

    /** clock action on an account that isn't an employee. */
    data object EmployeesOnly : ClockError

    /** clock action while not signed in. */
    data object SignedOut : ClockError

    /** the timesheet is locked. */
    data object TimesheetLocked : ClockError

    /** transport failure. */
    data object Network : ClockError

    /** a clock call is already in progress. */
    data object Busy : ClockError

    /** anything unexpected. */
    data class Unknown(val status: Int, val code: String?) : ClockError
}
