/*
 * Serializable receipt discount whose fields all default when absent; the two-argument constructor
 * sets kind to "cash" and label to null.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptDiscount(
    val amount: Double = 0.0,
    val percent: Double? = null,
    val kind: String? = null,
    val label: String? = null,
) {
    constructor(amount: Double, percent: Double?) : this(amount, percent, "cash", null)
}
