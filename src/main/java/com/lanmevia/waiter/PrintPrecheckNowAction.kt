/*
 * Works like the plain precheck action but passes true as a third argument to printPrecheck. A
 * null billData skips printing altogether.
 */
package com.lanmevia.waiter

import app.bill.BillData
import app.orders2.Order

internal class PrintPrecheckNowAction(
    private val billData: BillData?,
    private val activity: MainActivity,
    private val live: Order,
) : Function0<Unit> {
    override fun invoke() {
        billData?.let { b -> activity.vm.bill.printPrecheck(live, b, true) }
    }
}
