/*
 * Composes the my-shift action with the shift strings. Clicking the action sets showMyShift to
 * true, and it changes no other state.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.shift.MyShiftAction
import com.lanmevia.waiter.shift.ShiftStrings

/** My-shift action; clicking it shows the my-shift view. */
class MainActivityOnCreate1_1_8_24(
    private val shiftStrings: com.lanmevia.waiter.shift.ShiftStrings,
    private val showMyShift: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        com.lanmevia.waiter.shift.MyShiftAction(shiftStrings) { showMyShift.value = true }
    }
}
