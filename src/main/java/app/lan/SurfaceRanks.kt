package app.lan

private val SURFACES = setOf("pos", "kds")

fun keyOf(ad: LanAdvert): SortKey = SortKey(tier = ad.tier, sinceMs = ad.sinceMs, nodeId = ad.nodeId)

/** Rank a peer: bridge > sticky pos/kds peer > pos/kds peer > sticky peer > other. */
fun rankOf(surface: String, sticky: Boolean): Int = when {
    // Bridge ranks 4 whether or not it is sticky.
    surface == "bridge" -> 4
    surface in SURFACES && sticky -> 3
    surface in SURFACES -> 2
    // Sticky peers outside pos/kds rank 1.
    sticky -> 1
    else -> 0
}
