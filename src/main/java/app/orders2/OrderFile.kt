/*
 * Defines the serializable shape of a stored order record, decoded and encoded through
 * kotlinx.serialization. Every property has a default, so a payload that lacks a key still
 * decodes, with the default filling in. Nested records use their own serializable types, while
 * posLog, courierLifecycle and autoDispatchRetry stay as raw JSON trees.
 */
package app.orders2

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the defaults: totalAmount, unconfirmedAmount and tipAmount become 0.0, so
 * a missing total reads the same as a zero total, whereas discountAmount and couponDiscount are
 * nullable and stay null, letting callers tell an absent discount from a 0.0 one; items becomes an
 * empty list.
 */
@Serializable
data class OrderFile(
    val orderId: String? = null,
    val orderNumber: Int? = null,
    val locationId: String? = null,
    val userId: String? = null,
    val items: List<OrderItem> = emptyList(),
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val orderRevision: Long? = null,
    val status: String? = null,
    val totalAmount: Double = 0.0,
    val unconfirmedAmount: Double = 0.0,
    val currency: String? = null,
    val sessionStart: String? = null,
    val qrCode: String? = null,
    val qrCodeName: String? = null,
    val waiterCall: WaiterCall? = null,
    val paidAt: String? = null,
    val cancelledAt: String? = null,
    val supersededBy: String? = null,
    val mergedInto: OrderMergedInto? = null,
    val orderType: String? = null,
    val customer: OrderCustomer? = null,
    val delivery: OrderDelivery? = null,
    val pickup: OrderPickup? = null,
    val paymentMethod: String? = null,
    val paymentStatus: String? = null,
    val notes: String? = null,
    val tipAmount: Double = 0.0,
    val serviceFee: ServiceFee? = null,
    val serviceMode: String? = null,
    val tabName: String? = null,
    val waiter: Waiter? = null,
    val placedAt: String? = null,
    val createdVia: String? = null,
    val handedOver: Boolean? = null,
    val handedOverAt: String? = null,
    val discountAmount: Double? = null,
    val couponDiscount: Double? = null,
    val posLog: kotlinx.serialization.json.JsonArray? = null,
    // Courier assignment; null until assigned.
    val courier: Assignment? = null,
    // Terminal payment record of the order.
    val posPayment: OrderPosPayment? = null,
    // Settled amount in minor currency units.
    val paidAmountMinor: Double? = null,
    // Tax breakdown snapshot of the order.
    val tax: OrderTaxStamp? = null,
    val guests: Int? = null,
    // Courier lifecycle checkpoint, kept as raw JSON.
    val courierLifecycle: kotlinx.serialization.json.JsonElement? = null,
    // Auto-dispatch failure record, kept as raw JSON.
    val autoDispatchRetry: kotlinx.serialization.json.JsonElement? = null
)
