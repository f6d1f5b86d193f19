package com.lanmevia.waiter.shift

/**
 * Texts of the My shift screen, its clock actions and the shift reminder. `{key}` placeholders
 * are filled by [ShiftText] and the screen.
 */
data class ShiftStrings(
    val title: String = "My shift",
    val back: String = "Back",
    val refresh: String = "Refresh",
    val loading: String = "Loading…",
    val loadFailed: String = "Couldn't load the shift",
    val retry: String = "Retry",
    val cancel: String = "Cancel",
    // status and plan
    val statusNotStarted: String = "Shift not started",
    val statusOnShift: String = "On shift since {time}",
    val statusOnBreak: String = "On a break since {time}",
    val statusForgotten: String = "The shift has been open since {date}, {time} — did you forget to end it?",
    val plannedToday: String = "Planned today: {range}",
    val noPlanToday: String = "No shift planned today",
    val ownerNote: String = "As the owner you don't have to clock in",
    // clock buttons and results
    val btnStart: String = "Start shift",
    val btnBreak: String = "Break",
    val btnBackToWork: String = "Back to work",
    val btnEnd: String = "End shift",
    val doneIn: String = "Shift started",
    val doneOut: String = "Shift ended",
    val doneBreakStart: String = "Break started",
    val doneBreakEnd: String = "Break ended",
    val actionRetry: String = "Retry",
    val actionScanQr: String = "Scan QR",
    val actionAllowGeo: String = "Allow location",
    val confirmEndTitle: String = "End the shift?",
    val confirmEndText: String = "The shift will end at {time}.",
    val confirmEndButton: String = "End shift",
    val confirmEndDismiss: String = "Not now",
    // clock errors
    val errAlreadyIn: String = "The shift has already started",
    val errAlreadyInOtherDay: String = "A shift from {date} is still open — end it first",
    val errNotIn: String = "The shift hasn't started",
    val errAlreadyOnBreak: String = "You are already on a break",
    val errNotOnBreak: String = "You are not on a break",
    val errBreakLimit: String = "Break limit reached: {n}",
    val errTerminalRequired: String = "Scan the terminal QR code to clock in",
    val errInvalidTerminal: String = "This QR code is not a terminal of this venue",
    val errTerminalMismatch: String = "The terminal belongs to another location",
    val errOutside: String = "You are {distance} m away; clocking in works within {radius} m",
    val errOutsideNoGeo: String = "Clocking in works within {radius} m of the venue — allow location access",
    val errLocationPermission: String = "Location access is needed to clock in",
    val errTimesheetLocked: String = "The timesheet for this period is locked",
    val errInvalidPin: String = "Wrong PIN",
    val errPinLocked: String = "Too many attempts — the PIN is locked",
    val errEmployeesOnly: String = "Only employees can clock in",
    val errBusy: String = "The server is busy — try again",
    val errNetwork: String = "No connection",
    val errSignedOut: String = "You are signed out — sign in again",
    val errUnknown: String = "Something went wrong ({code})",
    // terminal proof
    val terminalNeeded: String = "Clocking in needs the terminal QR code",
    val terminalDone: String = "Terminal confirmed",
    val terminalOnly: String = "Clock in at the terminal",
    val terminalProofOk: String = "Terminal confirmed",
    val terminalProofExpired: String = "The terminal confirmation has expired — scan again",
    val proofExpired: String = "The terminal confirmation has expired",
    val scanTerminal: String = "Scan terminal",
    val scanTitle: String = "Terminal QR code",
    val scanHint: String = "Point the camera at the QR code on the terminal",
    val scanPermission: String = "Allow camera",
    // location
    val geoTitle: String = "Location",
    val geoText: String = "Clocking in works within {radius} m of the venue. Allow location access?",
    val geoAllow: String = "Allow",
    val geoNotNow: String = "Not now",
    val geoDismiss: String = "Not now",
    // reminder
    val reminderChip: String = "Start your shift",
    val reminderDismiss: String = "Dismiss",
    // totals
    val totalsTitle: String = "My totals",
    val periodSinceShift: String = "since {time}",
    val periodToday: String = "today",
    val totalsOrders: String = "Orders",
    val totalsOpenTables: String = "Open tables",
    val totalsRevenue: String = "Revenue",
    val totalsTips: String = "Tips",
    val totalsAverage: String = "Average check",
    val totalsNote: String = "Counted from the orders on this device",
    val totalsIncomplete: String = "Some orders are not loaded — the totals may be incomplete",
) {
    companion object {
        /** The shift texts for a language tag; English is the only set there is. */
        fun forLocale(language: String): ShiftStrings = ShiftStrings()
    }
}
