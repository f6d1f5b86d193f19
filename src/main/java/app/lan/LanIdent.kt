package app.lan

// The node's identity as presented on the LAN: the surface it shows, its tier and
// leadership, the log it belongs to, the pairing grant and the signed chain.
data class LanIdent(
    val nodeId: String,
    val surface: String,
    val tier: Int,
    val sinceMs: Long,
    val leader: Boolean,
    val logId: String?,
    val grant: String?,
    val chain: LanChain?,
    val cert: Nothing? = null,
    val caps: List<String>,
    val side: Boolean,
)
