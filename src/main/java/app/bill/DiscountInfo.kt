package app.bill

/** An order's totals as computed for payment: amounts in major units, rounded to cents. */
data class DiscountInfo(
    val currency: String,
    val itemsTotal: Double,
    val totalDiscountAmount: Double,
    val serviceFeeAmount: Double,
    val deliveryFeeAmount: Double,
    val tipAmount: Double,
    val total: Double,
    val cashDiscountAmount: Double,
    val totalPayable: Double,
    val totalPaid: Double,
    val totalDue: Double,
    val isFullyPaid: Boolean,
)
