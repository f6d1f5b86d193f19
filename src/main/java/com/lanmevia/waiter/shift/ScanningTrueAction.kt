/*
 * Callback that sets scanning to true, recomposing anything reading that state.
 */
package com.lanmevia.waiter.shift

import androidx.compose.runtime.MutableState

class ScanningTrueAction(private val scanning: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        scanning.value = true
    }
}
