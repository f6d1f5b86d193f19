/*
 * Callback that moves from the settings view to the shift view: it sets showSettings to false
 * before it sets showMyShift to true.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class ShowMyShiftAction(
    private val showSettings: MutableState<Boolean>,
    private val showMyShift: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
        showMyShift.value = true
    }
}
