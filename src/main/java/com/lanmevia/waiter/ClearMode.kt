package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

// Leaves the current mode.
class ClearMode(
    private val mode: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Null is the leave-mode value, whatever mode was set.
        setMode(mode, null)
    }
}
