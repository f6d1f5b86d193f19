package com.lanmevia.waiter

import app.bill.Bill
import app.orders2.Order

private class PrintPrecheckNowAction(
    private val billData: Bill?,
    private val activity: MainActivity,
    private val live: Order,
) : Function0<Unit> {
    override fun invoke() {
        // Like the plain precheck but passes true; null bill data still skips printing.
        billData?.let { b -> activity.vm.bill.printPrecheck(live, b, true) }
    }
}
