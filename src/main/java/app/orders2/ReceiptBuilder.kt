package app.orders2

import kotlinx.serialization.json.Json

/**
 * Unknown keys are skipped rather than failing the decode.
 */
public val receiptItemsFlow = Json {
    ignoreUnknownKeys = true
}

/**
 * Builds fiscal line items from receipt items, with prices in cents and an
 * optional service fee line.
 */
public fun buildReceiptItems(
        receiptItems: List<CartLine>,
        serviceFee: Double,
        serviceFeeLineName: String
): MutableList<FiscalItemLine> {
    val items = receiptItems.map { cartItem ->
            val fullName = cartItem.modifier?.let { "${cartItem.name} ($it)" } ?: cartItem.name
            FiscalItemLine(
                qty = cartItem.qty.toDouble(),
                unitPrice = Math.round(cartItem.unitPrice * 100).toInt(),
                label = fullName
            )
        }.toMutableList()
    // Add service fee as separate line item if positive
    if (serviceFee > 0) {
        val feeCents = Math.round(serviceFee * 100).toInt()
        items.add(
            FiscalItemLine(
                qty = 1.0,
                unitPrice = feeCents,
                label = serviceFeeLineName
            )
        )
    }
    return items
}
