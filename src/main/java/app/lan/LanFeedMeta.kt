package app.lan

/**
 * What a bridge says about the feed it serves (the `meta` of a feed frame, read by
 * app.journal.sync.parseQueueState): who serves it, as of when, its etag and view version, which
 * journal operations it already includes, how many are pending, and whether it is stale or the
 * bridge reaches the cloud.
 */
data class LanFeedMeta(
    val source: String,
    val bridgeId: String,
    val bridgeName: String,
    val asOf: String,
    val asOfMsEpoch: Long?,
    val etag: String,
    val viewVersion: String,
    val includedOperationIds: Set<String>,
    val pendingCount: Int,
    val stale: Boolean,
    val cloudReachable: Boolean,
)
