package app.orders2

import kotlinx.serialization.json.JsonElement

/**
 * One row of the orders list: the cached index entry (see OrderCacheEntry) keyed by id.
 * qrCode/qrCodeName are the table's code and name; sessionStart is when the order was placed.
 */
data class Order(
    val id: String,
    val orderNumber: Int,
    val locationId: String,
    val status: String,
    val totalPrice: Double,
    val unconfirmedPrice: Double,
    val sessionStart: String?,
    val updatedAt: String?,
    val qrCode: String?,
    val qrCodeName: String?,
    val itemsCount: Int,
    val waiterCalled: Boolean,
    val items: List<ItemIdRef>,
    val interfaceLanguage: String?,
    val orderType: String?,
    val customerName: String?,
    val paymentMethod: String?,
    val tipAmount: Double,
    val waiterSub: String?,
    val waiterName: String?,
    val paymentStatus: String?,
    val scheduledFor: String?,
    val source: String?,
    val handedOver: Boolean,
    val guests: Int?,
    val courierCustody: JsonElement?,
    // Read from the loaded order file by the detail sheet (see OrderFile.toOrder); the list row leaves them empty.
    val customer: OrderCustomer? = null,
    val delivery: OrderDelivery? = null,
    val comment: String? = null,
    val addressNote: String? = null,
    val assignment: Assignment? = null,
    val retryState: JsonElement? = null,
) {
    val orderId: String get() = id
    val number: Int get() = orderNumber
    val tableCode: String? get() = qrCode
    val tableName: String? get() = qrCodeName
    val total: Double get() = totalPrice
    val createdAt: String? get() = sessionStart
    val callRequested: Boolean get() = waiterCalled
    val urgent: Boolean get() = waiterCalled
    val hasWaiterCall: Boolean get() = waiterCalled
    val flagged: Boolean get() = waiterCalled
    val placedAt: String? get() = sessionStart
    val tableLabel: String? get() = qrCodeName ?: qrCode
    val displayName: String? get() = customerName
    val name: String? get() = waiterName
    val type: String? get() = orderType
}
