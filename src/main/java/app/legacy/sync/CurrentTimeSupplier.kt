/*
 * Supplies the current wall-clock time, in epoch milliseconds, as a callable `() -> Long` value.
 */
package app.legacy.sync

object CurrentTimeSupplier : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
