/*
 * Builds a RemoteReceiptRequest from the order and sends it through the view model's payment
 * processor with a PaymentMethodHub callback. A RemoteReceiptResult is described into text,
 * announced as a PanOpen event and returned with a success SignalResult. An AppException instead
 * emits an ErrorEvent and returns a failed SignalResult with the generic error text; other
 * exceptions propagate.
 */
package app.pos

import app.bill.DiscountInfo
import app.logging.Logging
import app.orders2.AppException
import app.orders2.Order
import app.orders2.OrderTotals
import app.orders2.PaymentEntry
import app.orders2.RemoteReceiptRequest
import app.orders2.RemoteReceiptResult
import app.orders2.SignalResult
import kotlinx.serialization.json.JsonObject

private class SaveFloorPlanContinuation(
  private val repository: OrderCheckoutViewModel,
  private val request: Order,
  private val overrides: PosSaleOverrides?,
  private val steps: List<String>,
  private val defaultPrice: Double,
  private val defaultWidth: Double,
  private val defaultHeight: Double,
  private val defaultDepth: Double,
  private val defaults: PosSaleDefaults,
  private val priceBounds: PriceBounds?,
  private val hallName: String?,
  private val hallId: String?,
  private val layout: OrderTotals,
  private val minPrice: Double,
  private val maxPrice: Double,
  private val dataSource: JsonObject?,
  private val onStart: (() -> Unit)?,
  private val onEvent: ((PosSaleEvent) -> Unit)?,
  private val store: DiscountInfo?,
  private val planId: String,
) {
  suspend operator fun invoke(): Pair<SignalResult, String> {
    try {
      val paymentProcessor = repository.paymentProcessor
      val sessionText = repository.ordersController.sessionTextFor(request.orderId)
      val id = request.id
      val orderId = request.orderId
      // Each field falls back on its own, so overrides with a price but no width use that price
      // and defaultWidth.
      val stepList = overrides?.steps ?: steps
      val price = overrides?.price ?: defaultPrice
      val width = overrides?.width ?: defaultWidth
      val height = overrides?.height ?: defaultHeight
      val depth = overrides?.depth ?: defaultDepth
      // The arguments are positional, so their order must match RemoteReceiptRequest's
      // constructor. A minPrice of 0.0 or below sends no PaymentEntry, whatever maxPrice is.
      val sale = RemoteReceiptRequest(
        sessionText,
        id,
        orderId,
        stepList,
        price,
        width,
        height,
        depth,
        defaults.code,
        priceBounds?.min,
        priceBounds?.max,
        hallName,
        hallId,
        layout,
        if (minPrice > 0.0) PaymentEntry(minPrice, maxPrice) else null,
        dataSource,
        overrides?.options ?: defaults.options,
        repository.strings.terminalLabel,
        overrides?.metadata,
      )
      val callback = PaymentMethodHub(onEvent, store, defaultHeight, planId, 1)
      val result = paymentProcessor.processPayment(sale, callback)
      // onStart runs only after processPayment returns, so an AppException from it skips onStart.
      onStart?.invoke()
      val fiscal = result as RemoteReceiptResult
      val s = repository.describeReceipt(fiscal.receipt)
      onEvent?.invoke(PanOpen(fiscal.receipt, s))
      return Pair(SignalResult("success", 12, null, true, null), s)
    } catch (e: AppException) {
      Logging.tree.log()
      val message = e.message
      // The event falls back to errorMessage when the exception has no message, but the
      // SignalResult below carries the raw message, which may be null.
      onEvent?.invoke(ErrorEvent(message ?: repository.strings.errorMessage))
      return Pair(
        SignalResult("failed", 4, null, false, message),
        repository.strings.errorMessage,
      )
    }
  }
}
