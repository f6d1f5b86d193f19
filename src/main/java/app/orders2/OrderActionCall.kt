package app.orders2

/**
 * Deferred moveToTable call with fixed arguments; every kind value runs the same call.
 */
class OrderActionCall(
    private val owner: OrderRepository,
    private val target: Order,
    private val orderId: String,
    private val lineId: String,
    private val status: String,
    private val flash: String,
    private val onDone: (Any?) -> Unit,
    private val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> owner.moveToTable(target, orderId, lineId, status, flash, onDone)
            else   -> owner.moveToTable(target, orderId, lineId, status, flash, onDone)
        }
    }
}
