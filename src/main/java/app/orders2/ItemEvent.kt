/*
 * Value holder for one order line item with its order, location, workflow status and waiter.
 */
package app.orders2

data class ItemEvent(
  val orderId: String,
  val orderNumber: Int,
  val locationId: String,
  val qrCode: String?,
  val qrCodeName: String?,
  val lineId: String,
  val itemId: String,
  val itemName: String?,
  val workflowStatus: String,
  val waiterSub: String?,
)
