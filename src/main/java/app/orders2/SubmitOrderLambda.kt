/*
 * Fetches an order at the resolved location of the file's location id; a null id is passed on as
 * an empty string.
 */
package app.orders2

class SubmitOrderLambda(private val owner: OrderRepository) : suspend (OrderFile) -> Any? {

    override suspend operator fun invoke(data: OrderFile): Any? {
        return owner.fetchOrder(
            owner.resolveLocation(data.locationId.orEmpty()),
            data.orderId.orEmpty()
        )
    }
}
