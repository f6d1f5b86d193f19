package com.lanmevia.waiter.shift

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Pure decision logic for My shift (geo-gating, error mapping, payload pickers, shift status,
 * reminder decision, time/date/zone helpers), kept free of Android types.
 */
object ShiftLogic {

    private val HHMM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Whether a location fix is needed for clocking: none when [enforce] is set; otherwise
     * required under STRICT, taken if granted under WARN, and not collected under OFF.
     */
    fun geoNeed(gate: ClockGate, enforce: Boolean): GeoNeed =
        if (enforce) GeoNeed.NONE
        else if (gate == ClockGate.STRICT) GeoNeed.REQUIRED
        else if (gate == ClockGate.WARN) GeoNeed.IF_GRANTED
        else GeoNeed.NONE

    /** `status 0` (network) and 502/503/504 (server errors) may be retried. */
    fun isRetryable(status: Int): Boolean =
        status == 0 || status == 502 || status == 503 || status == 504

    /** Decodes the `shift` object of an error body, or null when absent or unreadable. */
    private fun shiftFrom(body: JsonObject?): StaffShift? =
        body?.get("shift")?.let {
            // A "shift" value that is not an object, or that fails to decode, yields null, so
            // AlreadyIn is still returned, just without the shift.
            runCatching { SHIFT_JSON.decodeFromJsonElement(StaffShift.serializer(), it.jsonObject) }.getOrNull()
        }

    /**
     * Map a failed clock outcome to a [ClockError], reading the machine code from the JSON
     * error body (`error`) and mapping the HTTP status as a fallback.
     */
    fun parseClockError(status: Int, body: JsonObject?): ClockError {
        // Reads the text then converts it, so quoted numbers such as "42.5" are accepted too;
        // arrays, objects and non-numeric text give null.
        fun num(key: String): Double? =
            body?.get(key)?.let { runCatching { it.jsonPrimitive.content.toDoubleOrNull() }.getOrNull() }

        val code = body?.get("error")?.let { runCatching { it.jsonPrimitive.contentOrNull }.getOrNull() }
        // A recognised body code wins over the HTTP status: status 503 with "invalid_pin" still
        // yields InvalidPin.
        when (code) {
            "invalid_pin" -> return ClockError.InvalidPin
            "pin_locked" -> return ClockError.PinLocked(
                body?.get("retryAfterSec")?.let { runCatching { it.jsonPrimitive.intOrNull }.getOrNull() }
            )
            "clock_outside_location" -> return ClockError.OutsideLocation(
                num("distanceM")?.takeIf { it > 0.0 },
                num("radiusM")?.takeIf { it > 0.0 },
            )
            "employees_only" -> return ClockError.EmployeesOnly
            "already_clocked_in" -> return ClockError.AlreadyIn(shiftFrom(body))
            "not_clocked_in" -> return ClockError.NotIn
            "already_on_break" -> return ClockError.AlreadyOnBreak
            "not_on_break" -> return ClockError.NotOnBreak
            "break_limit_reached" -> return ClockError.BreakLimit(
                body?.get("limit")?.let { runCatching { it.jsonPrimitive.intOrNull }.getOrNull() }
            )
            "invalid_terminal" -> return ClockError.InvalidTerminal
            "terminal_required" -> return ClockError.TerminalRequired
            "terminal_location_mismatch" -> return ClockError.TerminalLocationMismatch
            "timesheet_locked" -> return ClockError.TimesheetLocked
            "cas_conflict" -> return ClockError.Busy
        }
        // Missing or unknown body code: fall back on the HTTP status (401/429/5xx), otherwise Unknown.
        return when (status) {
            0 -> ClockError.Network
            401 -> ClockError.SignedOut
            // Rate limiting is shown as a PIN lock with no known retry time.
            429 -> ClockError.PinLocked(null)
            502, 503, 504 -> ClockError.Busy
            else -> ClockError.Unknown(status, code)
        }
    }

    /**
     * Parses a timestamp as an ISO instant, then as an offset date-time, then as a local
     * date-time taken in UTC; null when blank or unparseable.
     */
    fun parseInstant(raw: String?): Instant? {
        val text = raw?.trim() ?: ""
        if (text.isEmpty()) return null
        // Tried from strictest to loosest; a value with no offset is read as UTC, not device time.
        return runCatching { Instant.parse(text) }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text).toInstant(ZoneOffset.UTC) }.getOrNull()
    }

    /**
     * Reads a terminal proof from a link (`tp=` query parameter) or a bare token of the form
     * `<id>.<hex>`; the hex part must be 8 or 32 characters long.
     */
    fun parseTerminalProof(raw: String?): TerminalProof? {
        val text = raw?.trim() ?: ""
        if (text.isEmpty()) return null
        // The parameter runs up to the next &, # or whitespace. When it is missing or fails to
        // URL-decode, the whole text, minus a leading "tp=", is used as the token.
        val token = Regex("[?&]tp=([^&#\\s]+)").find(text)?.groupValues?.get(1)
            ?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrNull() }
            ?: text.removePrefix("tp=")
        // The id cannot contain a dot, so the token splits at its only dot; ids are 3 to 64
        // characters of letters, digits, _ or -.
        val match = Regex("^([A-Za-z0-9_-]{3,64})\\.([0-9a-fA-F]+)$").find(token.trim()) ?: return null
        // Locale.ROOT keeps lowercasing independent of the device locale.
        val hex = match.groupValues[2].lowercase(Locale.ROOT)
        return when (hex.length) {
            8 -> TerminalProof(match.groupValues[1], hex)
            // 8 hex characters are the code and 32 the nonce; every other length rejects the
            // proof.
            32 -> TerminalProof(match.groupValues[1], nonce = hex)
            else -> null
        }
    }

    /** The open shift (started, no `actualEnd`) of [sub]; the latest start wins. */
    fun openShiftOf(shifts: List<StaffShift>, sub: String): StaffShift? =
        shifts.filter { (it.employeeSub == sub) && !it.actualStart.isNullOrBlank() && it.actualEnd.isNullOrBlank() }
            .maxByOrNull { it.actualStart ?: "" }

    /** The open break (no end). */
    fun openBreakOf(shift: StaffShift): StaffShiftBreak? =
        shift.breaks.firstOrNull { it.end.isNullOrBlank() }

    /** The planned shifts of [sub] on the local calendar day [date], earliest first. */
    fun plannedFor(shifts: List<StaffShift>, sub: String, date: String): List<StaffShift> =
        shifts.filter {
            // Dates are compared as exact strings, so both must use the same format.
            it.employeeSub == sub && it.date == date &&
                !it.plannedStart.isNullOrBlank() && !it.plannedEnd.isNullOrBlank()
        }.sortedBy { it.plannedStart }

    /**
     * Remind only when enabled, not suppressed by [onMidnight], not yet clocked in, with a positive
     * lead time, a reason to clock (GPS granted or a clock gate) and not already dismissed today.
     */
    fun shouldRemind(
        enabled: Boolean,
        status: ShiftStatus,
        remindLeadMinutes: Int,
        gpsGranted: Boolean,
        gate: ClockGate,
        today: String,
        dismissedOn: String?,
        onMidnight: Boolean,
    ): Boolean = enabled && !onMidnight && status is ShiftStatus.NotStarted &&
        remindLeadMinutes > 0 && (gpsGranted || gate != ClockGate.OFF) && dismissedOn != today

    /**
     * Months (`yyyy-MM`) to load for the clock history: the month of [date], plus the previous
     * month on the first two days of the month.
     */
    fun clockMonths(date: String): List<String> {
        val cur = date.take(7)
        // Characters 9 and 10 are the day; if they are not a number, only the current month is
        // returned.
        val dayNum = date.drop(8).take(2).toIntOrNull()
        if (dayNum != null && dayNum <= 2) {
            // Throws if the first seven characters are not a valid yyyy-MM. On the first of
            // January this gives December of the previous year.
            val d = LocalDate.parse("$cur-01").minusMonths(1)
            return listOf(cur, "%04d-%02d".format(d.year, d.monthValue))
        }
        return listOf(cur)
    }

    /**
     * The current shift state. An open shift running longer than
     * [SHIFT_FORGOTTEN_AFTER_HOURS] is flagged as possibly forgotten.
     */
    fun statusOf(shift: StaffShift?, now: Instant): ShiftStatus {
        if (shift == null) return ShiftStatus.NotStarted
        // An unparseable start counts as not started, not as on shift.
        val start = parseInstant(shift.actualStart) ?: return ShiftStatus.NotStarted
        val on = openBreakOf(shift)
        val breakStart = on?.let { parseInstant(it.start) }
        // An open break with an unparseable start is ignored and reported as OnShift. Forgotten
        // means strictly more than 20 × 3600 = 72000 seconds after start.
        return if (breakStart != null) ShiftStatus.OnBreak(shift, start, breakStart)
        else ShiftStatus.OnShift(shift, start, now.isAfter(start.plusSeconds(SHIFT_FORGOTTEN_AFTER_HOURS * 3600)))
    }

    /** `HH:mm` in [zone]. */
    fun clockTime(at: Instant, zone: ZoneId): String =
        at.atZone(zone).toLocalTime().format(HHMM)

    /** Start of the local calendar day [date] in [zone]. */
    fun startOfDay(date: String, zone: ZoneId): Instant =
        LocalDate.parse(date).atStartOfDay(zone).toInstant()

    /** The local calendar day (`yyyy-MM-dd`) in [zone]. */
    fun todayIn(zone: ZoneId, now: Instant): String =
        LocalDate.ofInstant(now, zone).toString()

    /** The zone named by [id], or [fallback] when blank or unknown. */
    fun zoneOf(id: String?, fallback: ZoneId): ZoneId =
        id?.trim()?.takeIf { it.length > 0 }?.let { runCatching { ZoneId.of(it) }.getOrNull() } ?: fallback
}
