package app.telemetry

/** One exception series: occurrences of one fingerprint in one build. */
data class Cell(
    val fingerprint: String,
    var seriesId: String,
    var sequence: Int,
    var cumulative: Long,
    var reportedCumulative: Long,
    var windowStart: Long,
    var lastSeenAt: Long,
    var sessionId: String,
    var exemplar: String?,
)

/** The series block (`v2s`) attached to an event. */
data class CellStat(val seriesId: String, val seq: Int, val cumulative: Long, val windowStart: Long)

/** A series representative to be queued again. */
data class ActionHandler(val sessionId: String, val json: String, val cell: CellStat, val ts: Long)

/** Transport chosen for a flush: [series] true means v2. */
data class Backend(val series: Boolean, val reason: String, val shadow: Boolean)
