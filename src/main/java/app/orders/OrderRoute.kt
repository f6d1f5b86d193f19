package app.orders

/**
 * Parts of an order-signal key, with the case they had in the key.
 */
data class OrderRoute(val action: String, val domainFolder: String, val orderId: String) {
    override fun toString(): String = "Route(action=$action, domainFolder=$domainFolder, orderId=$orderId)"
}
