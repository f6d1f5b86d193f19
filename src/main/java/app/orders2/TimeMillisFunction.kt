package app.orders2

/** Returns the current time in epoch milliseconds. */
object TimeMillisFunction : () -> Long {
    /**
     * Wall-clock time, so readings can jump when the system clock is changed.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
