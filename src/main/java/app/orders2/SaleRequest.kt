package app.orders2

import kotlinx.serialization.json.JsonObject

/**
 * One payment for [FiscalSaleService.processPayment]: the order paid ([saleId] in the location [domain]), its
 * cart lines and amounts in major units, and what the receipt and the fiscal register need besides.
 */
data class SaleRequest(
    val domain: String,
    val saleId: String,
    val orderId: String?,
    val locationId: String,
    val payMethodWire: String?,
    val items: List<CartLine>,
    val subtotal: Double,
    val serviceFee: Double,
    val tip: Double,
    val total: Double,
    val received: Double? = null,
    val change: Double? = null,
    val currency: String? = null,
    val shiftId: String? = null,
    val cashier: String? = null,
    val audit: ReceiptAudit? = null,
    val extras: JsonObject? = null,
    val giftCard: StoredValueTender? = null,
    val discount: ReceiptDiscount? = null,
    val itemList: ItemList? = null,
    val note: String? = null,
    val timeoutMillis: Long = 30_000L,
) {
    /** Fiscal lines prepared by the caller; [receiptOpId] names the receipt operation. */
    data class ItemList(val items: List<FiscalItemLine>?, val receiptOpId: String?)
}
