package app.orders2

// dedupe by id AND its landed timestamp: a changed timestamp for a known id counts as newly
// active, while a repeat of the version already marked does not.
internal class ActiveOrderTracker {
    // order id -> the last version we marked (NO_TS when it carried no timestamp)
    private val timestamps = mutableMapOf<String, String>()
    /**
     * every read and write of timestamps happens under this lock, so the check and the update are
     * one step.
     */
    private val lock = Any()

    // true when this active call is a new order or a different version of one; false when we
    // already marked that exact version. a non-active call forgets the order.
    fun markActive(orderId: String, landedAt: String?, active: Boolean): Boolean {
        synchronized(lock) {
            return if (active) {
                // an absent timestamp is stored as a sentinel so it still dedupes
                val ts = landedAt ?: NO_TS
                val prior = timestamps[orderId]
                // e.g. for id a: (null) -> true; ("t1") -> false, stores t1; ("t2") -> true;
                // (null) -> false, keeps t2.
                when {
                    // same version we already marked
                    prior == ts -> false
                    // a known id where either side is unstamped: not new; a stamp replaces a
                    // stored sentinel
                    prior != null && (prior == NO_TS || ts == NO_TS) -> {
                        if (prior == NO_TS) timestamps[orderId] = ts
                        false
                    }
                    // fresh id, or a different stamp for it -> newly active
                    else -> {
                        timestamps[orderId] = ts
                        true
                    }
                }
            } else {
                // not active -> forget it, so a later re-activation counts as new
                timestamps.remove(orderId)
                false
            }
        }
    }

    // forgets every marked order
    fun clear() = synchronized(lock) { timestamps.clear() }

    private companion object {
        // sentinel for a missing timestamp
        const val NO_TS = "\u0000active-no-timestamp"
    }
}
