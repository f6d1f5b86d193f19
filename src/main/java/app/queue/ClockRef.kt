/*
 * Exposes the system wall clock in epoch milliseconds as a function value.
 */
package app.queue

object ClockRef {
    val CLOCK: () -> Long = System::currentTimeMillis
}
