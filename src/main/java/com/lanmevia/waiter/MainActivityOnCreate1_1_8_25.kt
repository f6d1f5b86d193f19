/*
 * Composes the shift reminder bar from the reminder in the current MyShiftUi value. Opening it
 * sets showMyShift to true, and dismissing it for today goes to the view model's myShift
 * controller.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmevia.waiter.shift.MyShiftUi
import com.lanmevia.waiter.shift.ShiftReminderBar
import com.lanmevia.waiter.shift.ShiftStrings

/** Shift reminder bar: its action shows the my-shift view, dismissing it calls the shift controller's
 *  dismissReminderToday. */
class MainActivityOnCreate1_1_8_25(
    private val shiftStrings: com.lanmevia.waiter.shift.ShiftStrings,
    private val activity: MainActivity,
    private val myShift: State<MyShiftUi>,
    private val showMyShift: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val reminder = myShift.value.reminder
        // The controller is read on each composition and captured by the dismiss lambda below.
        val shift = activity.vm.myShift
        com.lanmevia.waiter.shift.ShiftReminderBar(
            shiftStrings,
            reminder,
            onOpen = { showMyShift.value = true },
            onDismissToday = { shift.dismissReminderToday() },
        )
    }
}
