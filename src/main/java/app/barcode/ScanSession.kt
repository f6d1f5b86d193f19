package app.barcode

/**
 * Decides which codes of a frame are reported. SINGLE and CONTINUOUS report a code once while it
 * stays in view (seen again within [dedupWindowMillis]); SINGLE reports at most one code a frame.
 * MULTI collects each code once until [reset].
 */
internal class ScanSession(var mode: ScanMode) {
    val dedupWindowMillis = 1200L
    private val lastSeen = HashMap<String, Long>()
    private val collected = LinkedHashSet<String>()

    fun accept(codes: List<FrameCode>, now: Long = System.currentTimeMillis()): List<FrameCode> {
        val out = ArrayList<FrameCode>()
        for (code in codes.distinctBy { it.raw }) {
            val seen = lastSeen[code.raw]
            val isNew = seen == null || now - seen > dedupWindowMillis
            // SINGLE leaves a second new code unseen, so it is reported on a later frame.
            if (mode == ScanMode.SINGLE && isNew && out.isNotEmpty()) continue
            lastSeen[code.raw] = now
            if (mode == ScanMode.MULTI) {
                if (collected.add(code.raw)) out.add(code)
            } else if (isNew) {
                out.add(code)
            }
        }
        lastSeen.entries.removeAll { now - it.value > dedupWindowMillis }
        return out
    }

    fun isAccepted(code: FrameCode): Boolean = code.raw in collected

    fun reset() {
        lastSeen.clear()
        collected.clear()
    }
}
