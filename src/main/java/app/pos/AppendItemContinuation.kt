/*
 * Posts the entry's JSON to the order, then hands the result to handlePaymentEvent with a lambda
 * that drops every line whose id matches the appended entry.
 */
package app.pos

import app.orders2.LocationInfo
import app.orders2.Order
import kotlinx.serialization.json.JsonObject

suspend fun OrderCheckoutViewModel.appendItem(locationInfo: LocationInfo, order: Order, jsonObject: JsonObject, draftEntry: DraftEntry) {
  val result = ordersController.api.appendToOrder(locationInfo.s3Prefix, order.id, jsonObject)
  handlePaymentEvent(order.id, draftEntry.name, result, "appendItem ${draftEntry.id}") { lines: List<DraftEntry> ->
    lines.filterNot { it.id == draftEntry.id }
  }
}
