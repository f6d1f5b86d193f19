/*
 * Exposes the system wall clock as a no-argument function returning epoch milliseconds, shared
 * through CURRENT_TIME.
 */
package app.expiry

class CurrentTimeFunction : Function0<Long> {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }

    companion object {
        /** Ссылка на [System.currentTimeMillis]. */
        @JvmField
        val CURRENT_TIME = CurrentTimeFunction()
    }
}
