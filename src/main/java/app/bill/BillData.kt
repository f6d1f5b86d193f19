package app.bill

/**
 * Data class: equality and copy cover every field, including the guestDiffs list.
 */
data class BillData(
    val header: BillHeader,
    val currency: String,
    val lines: List<BillLine>,
    val subtotal: Double,
    val discount: Double,
    val serviceFee: Double,
    val tip: Double,
    val total: Double,
    val paid: Double,
    val remaining: Double,
    val fullyPaid: Boolean,
    val precheckAt: String?,
    val deliveryFee: Double,
    val guestDiffs: List<Double>,
    /** What makes the QR payment differ from this bill (tax on top, discounts, delivery). */
    val adjustments: List<AdjustmentType> = emptyList(),
)
