package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Drops the selection and closes the detail view once the detail asks to close.
fun closeDetailIfSelected(
    activity: MainActivity,
    detail: State<Any?>,
    selected: MutableState<Any?>,
) {
    // Does nothing unless the detail asked to close; the selection clears first.
    if (getDetail(detail).closeRequested) {
        setSelected(selected, null)
        activity.vm.closeDetail()
    }
}
