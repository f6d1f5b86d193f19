package app.pos

import java.time.Instant
import java.time.OffsetDateTime
import java.util.Locale

/** How long before its start a booking already counts as inside its slot: 45 minutes. */
private const val ARRIVAL_GRACE_MS: Long = 45 * 60_000L

/**
 * Booking status and slot-window rules.
 *
 * A booking is inside its slot iff now falls within
 *     start - 45 min  ..  start + duration          (duration 0 → 120 minutes)
 */
public object BookingRules {
    /** True unless [status] (trimmed, lower-cased) is one of [closedStatuses]; blank counts as open. */
    public fun isOpenStatus(status: String): Boolean {
        // Locale.ROOT keeps lower-casing the same on every device locale, so matching against
        // closedStatuses does not vary.
        val normalized = status.trim().lowercase(Locale.ROOT)
        if (normalized.isEmpty()) return true
        return normalized !in closedStatuses
    }

    /** True iff [nowMillis] is inside this booking's slot window. Unparseable [startIso] → false. */
    public fun isWithinSlot(nowMillis: Long, startIso: String, durationMinutes: Int): Boolean {
        val start = parseIsoMillis(startIso) ?: return false
        // Zero duration means 120 minutes. For a start of 18:00 the window runs 17:15 to 20:00.
        // Multiplying by a Long keeps the product from overflowing Int.
        val endMillis = start + (if (durationMinutes == 0) 120 else durationMinutes) * 60_000L
        // Both ends of the window are inclusive.
        return nowMillis >= start - ARRIVAL_GRACE_MS && nowMillis <= endMillis
    }

    /**
     * Lenient timestamp reader: full ISO instant → [Instant]; otherwise an offset date-time →
     * [OffsetDateTime]. Null, blank or unparseable → null.
     */
    public fun parseIsoMillis(raw: String?): Long? {
        if (raw.isNullOrBlank()) return null
        // The ISO instant form is tried first. Strings that form rejects go to OffsetDateTime, and
        // a second failure gives null.
        return runCatching { Instant.parse(raw).toEpochMilli() }
            .getOrElse { runCatching { OffsetDateTime.parse(raw).toInstant().toEpochMilli() }.getOrNull() }
    }

    /** Booking lifecycle `status` values that mean "no longer open". */
    public val closedStatuses: Set<String> =
        setOf("completed", "paid", "closed", "delivered", "cancelled", "rejected", "canceled", "superseded")
}
