/*
 * Immutable advert for a LAN node, with host, port, tier, sinceMs and role flags.
 */
package app.lan

data class LanAdvert(
    val nodeId: String,
    val tag: String,
    val host: String,
    val port: Int,
    val tier: Int,
    val sinceMs: Long,
    val leader: Boolean,
    val logId: String?,
    val altTags: List<String> = emptyList(),
    val bridge: Boolean = false,
    val feed: Boolean = false,
) {
    /**
     * Returns a copy; the original advert is unchanged.
     */
    fun asLeader() = copy(leader = true)
}
