/*
 * Fetches the orders file under users/ for the current session subject through the ApiClient,
 * reading the subject again on every call.
 */
package app.orders2

class UserOrdersLambda(private val outerRepo: ApiClient) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return with(outerRepo) {
            fetchOrder(
                "data.orders.example",
                "users/${sessions.getSubject()}/orders.user.json"
            )
        }
    }
}
