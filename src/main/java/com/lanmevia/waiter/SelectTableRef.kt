/*
 * Wraps WaiterViewModel.selectTable as a function taking a nullable TableCode; null is passed
 * through as is.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import app.pos.TableCode

internal class SelectTableRef(
    private val receiver: WaiterViewModel,
) : (TableCode?) -> Unit {
    override fun invoke(p1: TableCode?) {
        this.receiver.selectTable(p1)
    }
}
