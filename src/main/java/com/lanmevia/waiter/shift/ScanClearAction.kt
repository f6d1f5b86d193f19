/*
 * Starts a scan on invoke: the message is cleared first, then the shared scanning state is set to
 * true.
 */
package com.lanmevia.waiter.shift

import androidx.compose.runtime.MutableState

class ScanClearAction(private val onClearMessage: () -> Unit, private val scanning: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        onClearMessage.invoke()
        scanning.value = true
    }
}
