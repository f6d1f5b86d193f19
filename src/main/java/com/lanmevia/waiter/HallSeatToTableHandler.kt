/*
 * Forwards a hall seat-to-table choice to the activity's view model, then writes false into the
 * shared showHall state; because the write comes second, a call that throws leaves showHall
 * unchanged.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class HallSeatToTableHandler(
    private val activity: MainActivity,
    private val showHall: MutableState<Boolean>,
) : Any(), (String) -> Unit {
    override fun invoke(codeId: String) {
        activity.vm.hallSeatToTable(codeId)
        this.setShowHall(showHall, false)
    }

    private fun setShowHall(mutableState: MutableState<Boolean>, b: Boolean) {
        mutableState.value = b
    }
}
