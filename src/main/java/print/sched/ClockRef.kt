/*
 * Gives print.sched the same millisecond wall-clock function that app.queue's ClockRef exposes.
 */
package print.sched

object ClockRef {
    val CLOCK: () -> Long = System::currentTimeMillis
}
