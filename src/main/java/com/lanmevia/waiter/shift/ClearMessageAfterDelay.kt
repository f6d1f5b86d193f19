/*
 * Clears a transient message by calling onClearMessage after three seconds.
 */
package com.lanmevia.waiter.shift

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.clearMessageAfterDelay(onClearMessage: () -> Unit) {
    // If the coroutine is cancelled during this wait, the callback never runs.
    delay(3000L)
    onClearMessage()
}
