/*
 * Builds a dine-in order JSON from the taking state and posts it as a "create" update.
 * Reachability is checked first unless a printer exists and the device is offline; in that case
 * the printer supplies an offline reference that is merged into the payload. On failure the state
 * gets an error message. On success the lines, unsent count and selected order are cleared,
 * clearOrder runs, and onResult gets the id. Only a pending result with a printer passes true;
 * every other success passes false and reloads orders.
 */
package app.pos

import app.orders2.IdGenerator
import app.orders2.LocationInfo
import app.orders2.ServiceFee
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.OffsetDateTime
import java.time.ZoneOffset

suspend fun OrderCheckoutViewModel.submitOrder(
  onResult: (String?, Boolean) -> Unit,
  takingUiState: TakingUiState,
  locationInfo: LocationInfo,
) {
  // Without an offline path the backend has to be reachable before the order is created.
  if (printer == null || isOnline()) {
    if (!ordersController.checkConnection()) {
      // The cast assumes the UI state is still a TakingUiState and throws otherwise.
      val current = (uiStateFlow.value as TakingUiState)
      uiStateFlow.value = current.copy(loading = false, submitting = false, error = ordersController.strings.connectionError)
      onResult(null, false)
      return
    }
  }
  val lines = takingUiState.lines
  val items = lines.map { line -> line.toJson() }
  val itemsArray = JsonArray(items)
  // The id is made locally, so it is known before posting and is handed back through onResult.
  val orderId = IdGenerator.randomId(12)
  // One UTC timestamp fills createdAt, updatedAt, placedAt and the waiter's assignedAt, so they
  // all match.
  val now = OffsetDateTime.now(ZoneOffset.UTC).toString()
  val waiter = locationProvider.invoke()
  val table = takingUiState.table
  // A fee is sent only when a table is set and has serviceFeeEnabled.
  val serviceFee = if (table != null) {
    if (table.serviceFeeEnabled) ServiceFee(table.serviceFeeType, table.serviceFeeValue) else null
  } else {
    null
  }
  val order = buildJsonObject {
    put("orderId", orderId)
    put("items", itemsArray)
    put("createdAt", now)
    put("updatedAt", now)
    put("placedAt", now)
    put("status", "new")
    put("orderType", "dine-in")
    put("interfaceLanguage", locale)
    put("createdVia", "pos")
    if (table != null) {
      val qrCode = table.id
      if (qrCode != null) {
        put("qrCode", qrCode)
      }
    }
    val notes = takingUiState.orderNotes
    if (notes != null) {
      val trimmedNotes = notes.trim()
      // Notes made only of whitespace, such as "  ", trim to empty and are left out.
      if (trimmedNotes.length > 0) {
        put("notes", trimmedNotes)
      }
    }
    val guests = takingUiState.guests
    if (guests != null) {
      put("guests", guests.toInt())
    }
    val exchangeReceiptId = (selectedOrderFlow.value as String?)
    if (exchangeReceiptId != null) {
      put("exchangeForReceiptId", exchangeReceiptId)
    }
    if (serviceFee != null) {
      put("serviceFee", buildJsonObject {
        put("enabled", JsonPrimitive(true))
        put("type", serviceFee.type)
        put("value", serviceFee.value)
      })
    }
    if (waiter != null) {
      put("waiter", buildJsonObject {
        put("sub", waiter.uid)
        put("name", waiter.name)
        put("assignedAt", now)
        put("source", "pos")
      })
    }
  }
  val offlineSource = printer
  // A reference is requested only when a printer exists and the device is offline; otherwise the
  // plain order is sent.
  val offlineRef = if (offlineSource == null || isOnline()) {
    null
  } else {
    offlineSource.createOfflineRef() as String?
  }
  val payload = if (offlineRef != null) {
    buildJsonObject {
      // JsonObject is immutable, so the order is copied key by key into a new object before the
      // two offline keys are added.
      for ((key, value) in order) {
        put(key, value)
      }
      put("createdOffline", JsonPrimitive(true))
      put("offlineRef", offlineRef)
    }
  } else {
    order
  }
  val result = ordersController.api.postUpdate(locationInfo.s3Prefix, orderId, "create", payload)
  val pending = result.success && result.status == "pending"
  // This branch is taken on failure, or on a pending success while a printer exists.
  if (!result.success || (pending && printer != null)) {
    if (result.success) {
      val current = (uiStateFlow.value as TakingUiState)
      uiStateFlow.value = current.copy(loading = false, lines = emptyList(), submitting = false, unsentCount = 0)
      selectedOrderFlow.value = null
      onResult(orderId, true)
      clearOrder()
      return
    } else {
      val current = (uiStateFlow.value as TakingUiState)
      val detail = mapPaymentError(result.error)
      // The message is submitFailed alone, or submitFailed, then ": ", then the mapped detail.
      val message = if (detail == null) ordersController.strings.submitFailed else ordersController.strings.submitFailed + ": " + detail
      uiStateFlow.value = current.copy(loading = false, submitting = false, error = message)
      onResult(null, false)
      return
    }
  } else {
    val current = (uiStateFlow.value as TakingUiState)
    uiStateFlow.value = current.copy(loading = false, lines = emptyList(), submitting = false, unsentCount = 0)
    selectedOrderFlow.value = null
    onResult(orderId, false)
    clearOrder()
    // The reload runs 2500 ms after the state reset and onResult, and this coroutine stays
    // suspended until then.
    delay(2500L)
    ordersController.reload()
    return
  }
}
