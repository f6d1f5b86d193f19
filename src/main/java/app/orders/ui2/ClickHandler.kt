/*
 * Binds one order to its click callback so that invoking it passes that same order to onClick;
 * kind is stored but never read.
 */
package app.orders.ui2

import app.orders2.Order

class ClickHandler(
    val onClick: (Order) -> Unit,
    val item: Order,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
