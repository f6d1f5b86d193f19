package app.orders2

/** A guest identified by its order id and domain. */
data class GuestPeer(val orderId: String, val domain: String)
