/*
 * Whatever the index is, each branch reads the owner's cachedClient property, so invoke returns
 * that client.
 */
package app.orders

internal class ServiceProvider(
    private val owner: PaymentHolder,
    private val index: Int,
) : () -> Any? {
    override fun invoke() = when (index) {
        0 -> owner.cachedClient
        1 -> owner.cachedClient
        else -> owner.cachedClient
    }
}
