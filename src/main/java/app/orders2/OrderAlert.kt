package app.orders2

/** A new order or a waiter call to alert the waiter about; tableNumber is the order's number. */
data class OrderAlert(
    val orderId: String,
    val tableNumber: Int,
    val qrCode: String?,
    val qrCodeName: String?,
    val waiterSub: String?,
    val callKind: CallKind,
    val reason: String?,
)
