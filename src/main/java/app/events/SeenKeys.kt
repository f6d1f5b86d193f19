package app.events

// Event ids seen in the last seven days, so a pushed or polled event is handled once.
/**
 * 7 days × 24 h × 3,600 s × 1,000 ms = 604,800,000.
 */
private const val WINDOW_MS = 604_800_000L
private const val MAX_ENTRIES = 500


/**
 * Drops expired entries from [seen] and records [signature] at [now].
 * Returns false with the pruned map when the signature is already present, true otherwise;
 * a null or blank signature is always accepted and not recorded.
 */
fun trackSeenKey(
    seen: Map<String, Long>,
    signature: String?,
    now: Long,
): Pair<Boolean, Map<String, Long>> {
    // Pruning first means an expired earlier sighting no longer counts as a duplicate.
    val pruned = pruneWindow(now, seen)

    if (signature != null && !signature.isBlank()) {
        // A duplicate keeps its first timestamp and is not refreshed to now.
        if (signature in pruned) return false to pruned
        val added = LinkedHashMap(pruned)
        added[signature] = now
        // The second prune enforces the cap after adding. The new entry has the newest
        // timestamp, so it is kept unless more than MAX_ENTRIES entries share now.
        return true to pruneWindow(now, added)
    }

    return true to pruned
}

/** Keeps the entries not newer than [now] and younger than seven days, at most [MAX_ENTRIES] of them. */
fun pruneWindow(now: Long, seen: Map<String, Long>): LinkedHashMap<String, Long> {
    val window = LinkedHashMap<String, Long>()
    // Future timestamps are dropped, and an entry exactly WINDOW_MS old is already expired.
    seen.forEach { (k, v) ->
        if (v <= now && now - v < WINDOW_MS) window[k] = v
    }
    // Cap to most-recent-N by timestamp desc; emitted into a fresh map in descending insertion order.
    if (window.size <= MAX_ENTRIES) return window
    // The sort is stable, so entries with equal timestamps keep their earlier order when the
    // cut falls among them.
    val keep = window.entries.sortedByDescending { it.value }.take(MAX_ENTRIES)
    val out = LinkedHashMap<String, Long>(keep.size)
    for ((k, v) in keep) out[k] = v
    return out
}
