package com.lanmevia.waiter

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// Clears a shown flash message after 2.5 seconds.
suspend fun clearFlashAfterDelay(activity: MainActivity, detail: State<Any?>) {
    if (getDetail(detail).flash != null) {
        // If the coroutine is cancelled during this delay, the flash stays.
        delay(2500)
        activity.vm.clearFlash()
    }
}
