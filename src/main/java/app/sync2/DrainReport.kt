package app.sync2

/** What one drain pass did. */
data class DrainReport(
    val applied: Int = 0,
    val rejected: Int = 0,
    val conflicts: Int = 0,
    val uncertain: Int = 0,
    val quarantined: Int = 0,
    val stoppedOffline: Boolean = false,
    val stoppedAuth: Boolean = false,
    val nextWakeAtMs: Long? = null,
    val busy: Boolean = false,
    /** Records held back this pass: a v2 proof not yet proven. */
    val deferred: Int = 0,
)
