/*
 * Serializable model of one receipt, covering its order and shift links, cashier, timestamps,
 * money totals, payment details, line items and optional audit and discount data.
 */
package app.orders2

import kotlinx.serialization.Serializable

/**
 * id, locationId, cashier, issuedAt and date have no default, so decoding fails without them; the
 * other fields fall back to their defaults.
 */
@Serializable
data class Receipt(
    val id: String,
    val number: Int = 0,
    val type: String = "sale",
    val locationId: String,
    val orderId: String? = null,
    val orderNumber: String? = null,
    val shiftId: String? = null,
    val cashier: CashierRef,
    val issuedAt: String,
    val date: String,
    val currency: String? = null,
    val subtotal: Double = 0.0,
    val serviceFee: Double = 0.0,
    val tip: Double = 0.0,
    val total: Double = 0.0,
    val payMethod: String = "",
    val received: Double? = null,
    val change: Double? = null,
    val terminalTransactionId: String? = null,
    val originalReceiptId: String? = null,
    val reason: String? = null,
    val items: List<ReceiptItem> = emptyList(),
    val audit: ReceiptAudit? = null,
    val discount: ReceiptDiscount? = null,
    val pending: Boolean? = null,
)
