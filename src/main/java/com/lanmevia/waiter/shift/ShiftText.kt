/*
 * Turns clock-action results, clock errors, planned shifts and shift status into display text by
 * filling values into ShiftStrings templates. The error function also attaches a ClockFix hint
 * telling the screen what the user can do next: scan a QR code, retry or allow geolocation. Dates
 * go through humanDate and times through ShiftLogic.clockTime, using the zone and locale the
 * caller passes in.
 */
package com.lanmevia.waiter.shift

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt

/** Builds the user-facing shift texts from [ShiftStrings] templates with `{key}` placeholders. */
object ShiftText {
    /**
     * Fallback radius in metres, used when neither the error nor the caller gives one.
     */
    private const val DEFAULT_RADIUS_M = 300.0

    /** Replaces every `{key}` in [s] with its value. */
    private fun fill(s: String, vararg pairs: Pair<String, String>): String {
        // Pairs are applied in order, so a value that itself contains a later "{key}" gets
        // replaced too, and placeholders with no pair stay as literal text; e.g. fill("{n} of
        // {n}", "n" to "3") gives "3 of 3".
        var result = s
        for ((key, value) in pairs) {
            result = result.replace("{$key}", value)
        }
        return result
    }

    /**
     * Maps each action one-to-one to its success template; the exhaustive when forces an entry for
     * any new action.
     */
    fun done(s: ShiftStrings, a: ClockAction): String = when (a) {
        ClockAction.IN -> s.doneIn
        ClockAction.OUT -> s.doneOut
        ClockAction.BREAK_START -> s.doneBreakStart
        ClockAction.BREAK_END -> s.doneBreakEnd
    }

    fun error(s: ShiftStrings, err: ClockError, today: String, defaultRadiusM: Double?, locale: Locale): ClockMessage =
        when (err) {
            is ClockError.AlreadyIn -> {
                // The other-day text is used only when the open shift has a non-blank date that
                // differs from today; the check is a plain string comparison, so both must be
                // written the same way.
                val date = err.openShift?.date
                if (date != null && date.isNotBlank() && date != today) {
                    ClockMessage(fill(s.errAlreadyInOtherDay, "date" to humanDate(date, locale)), ClockFix.NONE)
                } else {
                    ClockMessage(s.errAlreadyIn, ClockFix.NONE)
                }
            }
            ClockError.NotIn -> ClockMessage(s.errNotIn, ClockFix.NONE)
            ClockError.AlreadyOnBreak -> ClockMessage(s.errAlreadyOnBreak, ClockFix.NONE)
            ClockError.NotOnBreak -> ClockMessage(s.errNotOnBreak, ClockFix.NONE)
            is ClockError.BreakLimit ->
                ClockMessage(fill(s.errBreakLimit, "n" to (err.limit?.toString() ?: "10")), ClockFix.NONE)
            // TerminalRequired and InvalidTerminal are the only cases that offer a QR scan as the
            // fix.
            ClockError.TerminalRequired -> ClockMessage(s.errTerminalRequired, ClockFix.SCAN_QR)
            ClockError.InvalidTerminal -> ClockMessage(s.errInvalidTerminal, ClockFix.SCAN_QR)
            ClockError.TerminalLocationMismatch -> ClockMessage(s.errTerminalMismatch, ClockFix.NONE)
            is ClockError.OutsideLocation -> {
                // Radius comes from the error, then the caller's default, then 300, rounded to
                // whole metres; e.g. 149.6 becomes "150".
                val radius = (err.radiusM ?: defaultRadiusM ?: DEFAULT_RADIUS_M).roundToInt().toString()
                // With a known distance the user can just retry from closer; without one the
                // position is unknown, so the fix is to allow geolocation.
                if (err.distanceM != null) {
                    ClockMessage(
                        fill(
                            s.errOutside,
                            "distance" to err.distanceM!!.roundToInt().toString(),
                            "radius" to radius,
                        ),
                        ClockFix.RETRY,
                    )
                } else {
                    ClockMessage(fill(s.errOutsideNoGeo, "radius" to radius), ClockFix.ALLOW_GEO)
                }
            }
            ClockError.TimesheetLocked -> ClockMessage(s.errTimesheetLocked, ClockFix.NONE)
            ClockError.InvalidPin -> ClockMessage(s.errInvalidPin, ClockFix.NONE)
            is ClockError.PinLocked -> ClockMessage(s.errPinLocked, ClockFix.NONE)
            ClockError.EmployeesOnly -> ClockMessage(s.errEmployeesOnly, ClockFix.NONE)
            // Busy and Network are treated as transient and offer a retry.
            ClockError.Busy -> ClockMessage(s.errBusy, ClockFix.RETRY)
            ClockError.Network -> ClockMessage(s.errNetwork, ClockFix.RETRY)
            ClockError.SignedOut -> ClockMessage(s.errSignedOut, ClockFix.NONE)
            is ClockError.Unknown ->
                ClockMessage(fill(s.errUnknown, "code" to (err.code ?: err.status.toString())), ClockFix.RETRY)
        }

    /**
     * Unlike error, there is no caller default here: a null radius falls straight to 300 metres.
     */
    fun geoText(s: ShiftStrings, radiusM: Double?): String =
        fill(s.geoText, "radius" to (radiusM ?: DEFAULT_RADIUS_M).roundToInt().toString())

    /** Formats an ISO date as "d MMMM" in [locale]; returns the input unchanged if it can't be parsed. */
    fun humanDate(date: String, locale: Locale): String =
        runCatching { LocalDate.parse(date).format(DateTimeFormatter.ofPattern("d MMMM", locale)) }
            .getOrDefault(date)

    fun planned(s: ShiftStrings, planned: List<StaffShift>): String =
        if (planned.isEmpty()) {
            s.noPlanToday
        } else {
            // Each shift is shown as plannedStart, an en dash, then plannedEnd, joined by ", ";
            // shifts A–B and C–D give "A–B, C–D".
            fill(s.plannedToday, "range" to planned.joinToString(", ") { "${it.plannedStart}\u2013${it.plannedEnd}" })
        }

    fun status(s: ShiftStrings, st: ShiftStatus, zone: ZoneId, locale: Locale): String = when (st) {
        ShiftStatus.NotStarted -> s.statusNotStarted
        is ShiftStatus.OnBreak -> fill(s.statusOnBreak, "time" to ShiftLogic.clockTime(st.breakSince, zone))
        is ShiftStatus.OnShift ->
            if (st.forgotten) {
                // A forgotten shift also shows its start date, taken in the given zone, so the
                // user can see it began on an earlier day.
                fill(
                    s.statusForgotten,
                    "date" to humanDate(st.since.atZone(zone).toLocalDate().toString(), locale),
                    "time" to ShiftLogic.clockTime(st.since, zone),
                )
            } else {
                // A normal open shift shows only its start time.
                fill(s.statusOnShift, "time" to ShiftLogic.clockTime(st.since, zone))
            }
    }
}
