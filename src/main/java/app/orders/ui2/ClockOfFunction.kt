package app.orders.ui2

/** Function reference to [formatTimestamp]. */
class ClockOfFunction : (String) -> String {
    /**
     * Passes [ts] straight to formatTimestamp and returns its result unchanged.
     */
    override fun invoke(ts: String): String = formatTimestamp(ts)
}
