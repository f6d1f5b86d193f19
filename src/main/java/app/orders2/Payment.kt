package app.orders2

/** One tender of a split payment (`posPayment.payments`). */
data class Payment(
    val mode: String,
    val amount: Double,
    val tip: Double? = null,
    val shiftId: String? = null,
)
