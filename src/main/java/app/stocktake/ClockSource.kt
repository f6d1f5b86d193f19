/*
 * Supplies the wall-clock time in epoch milliseconds each time it is invoked.
 */
package app.stocktake

private object ClockSource : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
