package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import app.pos.TableCode

/**
 * Bound reference to selectTable; a null table code is forwarded to the view model.
 */
internal class SelectTableRef(
    receiver: WaiterViewModel,
) : FunctionReferenceImpl(1, receiver, WaiterViewModel::class.java, "selectTable", "selectTable(Lcom/lanmevia/pos/TableCode;)V", 0),
    (TableCode?) -> Unit {
    override fun invoke(p1: TableCode?) {
        (this.receiver as WaiterViewModel).selectTable(p1)
    }
}
