package app.orders2

/**
 * A notice about an order whose change was not confirmed. `message` is the
 * text shown for it; `retry` is optional.
 */
internal data class UnconfirmedNotice(
    val id: String,
    val orderId: String,
    val orderNumber: Int,
    val message: String,
    val retry: (() -> Unit)?,
)
