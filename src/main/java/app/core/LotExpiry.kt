package app.core

import app.expiry.SnapLot
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Expiry of a snapshot lot: the stored date, else the expiry instant (1 ms early, as the rows show it). */
object LotExpiry {
    private fun lastDay(lot: SnapLot, zone: ZoneId): LocalDate? =
        lot.expiryDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?: (lot.expiresAtMs ?: lot.effectiveAtMs)?.let { Instant.ofEpochMilli(it - 1).atZone(zone).toLocalDate() }

    /** Days from today to the last usable day; negative once expired, null for an undated lot. */
    fun daysUntilExpiry(lot: SnapLot, nowMs: Long, zone: ZoneId): Int? =
        lastDay(lot, zone)?.let { ChronoUnit.DAYS.between(Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate(), it).toInt() }

    fun isExpired(lot: SnapLot, nowMs: Long, zone: ZoneId): Boolean {
        if (lot.expiryDate == null) (lot.expiresAtMs ?: lot.effectiveAtMs)?.let { return nowMs >= it }
        return (daysUntilExpiry(lot, nowMs, zone) ?: return false) < 0
    }
}
