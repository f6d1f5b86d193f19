package app.telemetry

/**
 * Value type; two runs are equal only when all four match.
 */
data class Run(val startedAt: Long, val build: Long, val sha: String?, val session: String)
