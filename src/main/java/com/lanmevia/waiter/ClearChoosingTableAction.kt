/*
 * A callback that only sets the choosing-table state to null and does not call the view model.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.ui.TableView

internal class ClearChoosingTableAction(
    private val choosingTable: MutableState<TableView?>,
) : Function0<Unit> {
    override fun invoke() {
        choosingTable.value = null
    }
}
