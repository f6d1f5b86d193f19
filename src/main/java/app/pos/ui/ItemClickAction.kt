/*
 * Click handler that passes the item's id to onValue, whatever mode it was built with.
 */
package app.pos.ui

import app.orders2.CashShift

class ItemClickAction(
    private val onValue: (String) -> Unit,
    private val item: CashShift,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> onValue(item.id)
            else -> onValue(item.id)
        }
    }
}
