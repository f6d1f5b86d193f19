/*
 * Immutable holder of removal and retry lists, an optional pause time and flags.
 */
package app.telemetry

data class SendPlan(
    val remove: List<String>,
    val retry: List<String>,
    val pauseUntil: Long?,
    val permanent: Map<String, Int>,
    val downgradeToV1: Boolean = false,
    val degraded: List<String>? = null,
)
