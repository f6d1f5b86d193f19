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
) {
    // The checkout sheet's names for the order discount, the total with tip and the amount already paid.
    val discountAmount: Double get() = totalDiscountAmount
    val grandTotal: Double get() = total
    val creditAmount: Double get() = totalPaid
}
