/*
 * Closes the order detail in two steps: it clears the selected order in Compose state, then calls
 * closeDetail on the view model.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import app.orders2.Order

internal class CloseDetailAction(
    private val activity: MainActivity,
    private val selected: MutableState<Order?>,
) : Function0<Unit> {
    override fun invoke() {
        selected.value = null
        activity.vm.closeDetail()
    }
}
