/*
 * Reloads the owner for case indices 0 to 2, otherwise marks the order awaiting pickup; always
 * returns Unit.
 */
package app.orders2

class PickupCallback(private val owner: OrderRepository, private val order: Order, private val caseIndex: Int) :
    () -> Any? {

    override operator fun invoke(): Any? {
        when (caseIndex) {
            0,1,2 -> owner.reload()
            else -> owner.setAwaitingPickup(order)
        }
        return Unit
    }
}
