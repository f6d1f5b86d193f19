package app.orders2

/**
 * Every kind value makes the same setLineStatus call with first and second.
 */
private class OrderActionLambda(private val store: OrderRepository, private val order: Order, private val first: String, private val second: String, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> store.setLineStatus(order, first, second)
            1 -> store.setLineStatus(order, first, second)
            else -> store.setLineStatus(order, first, second)
        }
    }
}
