/*
 * Serializable summary of one order, mostly nullable strings, counts and flags.
 */
package app.orders2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default, so decoding JSON that leaves out a key still works: totalPrice
 * falls back to 0.0 and the rest to null. courierCustody stays a raw JsonElement, so its shape is
 * not checked.
 */
@Serializable
data class OrderCacheEntry(
  val interfaceLanguage: String? = null,
  val totalPrice: Double = 0.0,
  val unconfirmedPrice: Double? = null,
  val sessionStart: String? = null,
  val updatedAt: String? = null,
  val locationId: String? = null,
  val orderNumber: String? = null,
  val itemsCount: Int? = null,
  val itemIds: List<String>? = null,
  val qrCode: String? = null,
  val qrCodeName: String? = null,
  val status: String? = null,
  val waiterCallActive: Boolean? = null,
  val serviceFee: ServiceFee? = null,
  val orderType: String? = null,
  val customerName: String? = null,
  val paymentMethod: String? = null,
  val paymentStatus: String? = null,
  val tipAmount: Double? = null,
  val scheduledFor: String? = null,
  val hasNotes: Boolean? = null,
  val waiterSub: String? = null,
  val waiterName: String? = null,
  val source: String? = null,
  val handedOver: Boolean? = null,
  val guests: Int? = null,
  val courierCustody: JsonElement? = null,
)
