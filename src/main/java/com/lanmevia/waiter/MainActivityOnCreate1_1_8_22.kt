/*
 * Shows the hall only when the view model's openHallPanel returns true; on false, showHall keeps
 * its current value.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

class MainActivityOnCreate1_1_8_22(
    private val activity: MainActivity,
    private val showHall: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { if (activity.vm.openHallPanel()) showHall.value = true }
}
