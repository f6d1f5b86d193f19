package app.orders2

import kotlinx.serialization.Serializable

/**
 * Every field except name has a default, so entries that omit those fields still decode.
 */
@Serializable
data class ReceiptItem(
    val idx: Int = 0,
    /** Stable menu/product id, if known. */
    val itemId: String? = null,
    val name: String,
    val options: String? = null,
    val qty: Double = 0.0,
    val unitPrice: Double = 0.0,
    val lineTotal: Double = 0.0,
    /** Index into the order's `items` list. */
    val refIdx: Int? = null,
    /** Explicit line-item kind. */
    val itemType: String? = null,
    /** Explicit stable line/ledger id. */
    val lineId: String? = null,
    /** Explicit catalog/inventory variant id. */
    val variantId: String? = null,
) {
    /**
     * Empty companion so extension functions can be declared on ReceiptItem.Companion.
     */
    companion object
}
