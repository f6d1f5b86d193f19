package app.lan

/** Ordering key for adverts: by tier, then by sinceMs reversed, then by nodeId reversed. */
data class SortKey(val tier: Int, val sinceMs: Long, val nodeId: String) : Comparable<SortKey> {
    override fun compareTo(other: SortKey): Int {
        if (tier != other.tier) return tier.compareTo(other.tier)
        // Newer sinceMs sorts first within a tier: 500 comes before 300.
        if (sinceMs != other.sinceMs) return other.sinceMs.compareTo(sinceMs)
        // On a full tie, "b" sorts before "a".
        return other.nodeId.compareTo(nodeId)
    }

    override fun toString(): String = "Key(tier=$tier, sinceMs=$sinceMs, nodeId=$nodeId)"
}
