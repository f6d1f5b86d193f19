/*
 * Both constants return the current wall-clock time in epoch milliseconds.
 */
package app.sync2

enum class WallClock : () -> Long {
    WALL_CLOCK { override fun invoke(): Long = System.currentTimeMillis() },
    WALL_CLOCK_DEFAULT { override fun invoke(): Long = System.currentTimeMillis() }
}
