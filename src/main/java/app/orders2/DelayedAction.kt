/*
 * Suspends the calling coroutine for the given milliseconds without blocking a thread.
 */
package app.orders2

import kotlinx.coroutines.delay

suspend fun DelayedAction(delayMs: Long) {
    delay(delayMs)
}
