package com.lanmevia.waiter.shift

import java.time.ZoneId

/**
 * State of the "my shift" screen.
 */
data class MyShiftUi(
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val loadFailed: Boolean = false,
    val status: ShiftStatus = ShiftStatus.NotStarted,
    val plannedToday: List<StaffShift> = emptyList(),
    /** Branch clock-gate policy. */
    val gate: ClockGate = ClockGate.WARN,
    /** Branch geofence radius in metres; `null` when none is set. */
    val radiusM: Double? = null,
    /** Branch time zone; the device zone by default. */
    val zone: ZoneId = ZoneId.systemDefault(),
    /** Today's date as text; empty until set. */
    val today: String = "",

    val busy: ClockAction? = null,
    val error: ClockError? = null,
    val lastAttempt: ClockAction? = null,
    val done: ClockAction? = null,
    /** Proof returned by the last terminal punch, if any. */
    val terminalProof: TerminalProof? = null,
    /** Time in milliseconds when [terminalProof] was received; 0 while none is held. */
    val terminalProofAt: Long = 0L,
    val geoAsk: ClockAction? = null,

    val totals: ShiftTotals = ShiftTotals(),
    val currency: String = "GEL",
    val reminder: Boolean = false,
    val isOwner: Boolean = false,
) {
    /**
     * The held proof while it is younger than two minutes at [now], else null.
     */
    fun activeProof(now: Long): TerminalProof? =
        terminalProof?.takeIf { now - terminalProofAt < 120_000L }
}
