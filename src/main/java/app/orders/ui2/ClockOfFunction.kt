package app.orders.ui2

/** Function reference to [clockOf]. */
class ClockOfFunction : (String) -> String {
    /**
     * Passes [ts] straight to clockOf and returns its result unchanged.
     */
    override fun invoke(ts: String): String = clockOf(ts)
}
