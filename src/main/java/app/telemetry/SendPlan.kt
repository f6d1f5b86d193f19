package app.telemetry

/**
 * downgradeToV1 and degraded default to false and null, so callers may omit them.
 */
data class SendPlan(
    val remove: List<Long>,
    val retry: List<Long>,
    val pauseUntil: Long?,
    val permanent: Map<Long, String>,
    val downgradeToV1: Boolean = false,
    val degraded: List<DegradedBatch>? = null,
)
