package app.sync2

/** Aggregated sync queue status. */
data class SyncStatus(
    val pending: Int = 0,
    val submitted: Int = 0,
    val uncertain: Int = 0,
    /** Uncertain rows with financial effect. */
    val uncertainFinancial: Int = 0,
    val conflict: Int = 0,
    val rejected: Int = 0,
    val quarantined: Int = 0,
    val othersWaiting: Int = 0,
    val authRequired: Boolean = false,
    /** Summary of the last error, if any. */
    val lastError: String? = null,
    /** Creation time (ms) of the oldest waiting row; null if there is none. */
    val oldestWaitingCreatedAtMs: Long? = null,
)
