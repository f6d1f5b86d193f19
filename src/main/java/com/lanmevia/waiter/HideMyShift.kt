/*
 * Callback that writes false into the showMyShift Compose state it was given.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class HideMyShift(
    private val showMyShift: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMyShift.value = false
    }
}
