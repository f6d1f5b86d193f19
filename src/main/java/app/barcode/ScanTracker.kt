package app.barcode

/**
 * Per-value state for the scanner's recency and aim logic.
 */
class ScanTracker(var mode: AiValue) {

    /** A code seen again within this many milliseconds keeps its stamp; after
     *  a longer gap it starts over and may be emitted again.
     */
    val dedupWindowMillis = 1200L

    /** How long without a fresh observation before a code stops being
     *  painted. */
    val staleMillis = 250L

    /** Size of the aim box as a fraction of the frame's width and height. */
    val boxScale = 0.6f

    /** value → stamp. Drives the SINGLE and CONTINUOUS gates (emitted flag)
     *  and the overlay state. */
    val entries = LinkedHashMap<String, Stamp>()

    /** Codes collected in MULTI mode, by value. */
    val pendingMulti = LinkedHashMap<String, FrameCode>()

    /** Highest count of each value seen in a single frame in MULTI mode.
     *  Kept as a maximum so a spike mid-burst survives even if the count
     *  later dips.
     */
    val counts = HashMap<String, Int>()

    companion object {
        /** Whether the center of [box] lies within [aim]; an empty aim accepts every box. */
        fun isCenterInAim(box: PriceEntry, aim: PriceEntry): Boolean {
            // Only the aim's width is checked, so a zero-width aim (for example from a zero frame
            // width) counts as empty.
            if (aim.right <= aim.left) return true
            // The bounds are inclusive: a center lying exactly on an aim edge counts as inside.
            val cx = (box.left + box.right) / 2f
            val cy = (box.top + box.bottom) / 2f
            return cx in aim.left..aim.right && cy in aim.top..aim.bottom
        }
    }

    /** The collected codes, each repeated by its peak count (at least once). */
    fun buildMultiResults(): ArrayList<FrameCode> = ArrayList<FrameCode>().apply {
        for ((value, entry) in pendingMulti) {
            // A collected value with no recorded count still appears once. A peak of 3 adds the
            // same entry three times.
            val peak = counts[value] ?: 1
            repeat(peak.coerceAtLeast(1)) { add(entry) }
        }
    }
}
