package app.orders2

import kotlinx.serialization.Serializable

/**
 * Receipt discount: a fixed `amount` or a `percent`, with an optional `kind` tag and display `label`.
 */
@Serializable
data class ReceiptDiscount(
    val amount: Double = 0.0,
    val percent: Double? = null,
    val kind: String? = null,
    val label: String? = null,
)
