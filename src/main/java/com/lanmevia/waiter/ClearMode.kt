/*
 * No-argument callback that passes null to setMode, emptying the AppMode state it was given.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.data.AppMode

// Leaves the current mode.
class ClearMode(
    private val mode: MutableState<AppMode?>,
) : () -> Unit {
    override fun invoke() {
        setMode(mode, null)
    }
}
