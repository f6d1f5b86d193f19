package app.stock

import java.time.Instant
import java.time.ZoneId

enum class Day {
    TODAY,
    YESTERDAY;

    /** The whole local day relative to [nowMs], as an inclusive range of epoch millis. */
    fun range(nowMs: Long, zone: ZoneId = ZoneId.systemDefault()): LongRange {
        var date = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate()
        if (this != TODAY) {
            date = date.minusDays(1L)
        }
        val fromMs = date.atStartOfDay(zone).toInstant().toEpochMilli()
        val toMs = date.plusDays(1L).atStartOfDay(zone).toInstant().toEpochMilli() - 1L
        return fromMs..toMs
    }
}
