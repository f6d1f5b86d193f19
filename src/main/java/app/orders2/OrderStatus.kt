/*
 * Order-level status change, keyed as the orderId followed by ":status".
 */
package app.orders2

public data class OrderStatus(
    public val orderId: String,
    public val before: String?,
    public val target: String,
) : KeyedItem {
    override val key: String get() = "$orderId:status"
}
