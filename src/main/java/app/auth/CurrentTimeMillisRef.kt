package app.auth

/** Reference to [System.currentTimeMillis], used as the clock. */
object CurrentTimeMillisRef : Function0<Long> {
    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    override operator fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
