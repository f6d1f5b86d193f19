/*
 * Prints a precheck for the captured order through the view model's bill. When billData is null,
 * nothing is printed and no call is made.
 */
package com.lanmevia.waiter

import app.bill.BillData
import app.orders2.Order

internal class PrintPrecheckAction(
    private val billData: BillData?,
    private val activity: MainActivity,
    private val live: Order,
) : Function0<Unit> {
    override fun invoke() {
        billData?.let { b -> activity.vm.bill.printPrecheck(live, b) }
    }
}
