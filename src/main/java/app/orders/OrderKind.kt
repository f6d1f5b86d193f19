/*
 * Pairs an order event type string with whether that event is financial.
 */
package app.orders

data class OrderKind(val type: String, val financial: Boolean) {
    override fun toString(): String = "Kind(type=$type, financial=$financial)"
}
