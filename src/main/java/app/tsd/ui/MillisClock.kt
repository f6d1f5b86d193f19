/*
 * Returns the current wall-clock time in milliseconds. Both variants, and so both shared
 * instances, call System.currentTimeMillis().
 */
package app.tsd.ui

internal class MillisClock(private val variant: Int) : () -> Long {
    override fun invoke(): Long {
        when (variant) {
            0 -> return System.currentTimeMillis()
            else -> return System.currentTimeMillis()
        }
    }

    companion object {
        val WALL_CLOCK = MillisClock(0)
        val WALL_CLOCK_ALT = MillisClock(1)
    }
}
