/*
 * Callback that writes false into the scanning Compose state it was given.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class HideScanning(
    private val scanning: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scanning.value = false
    }
}
