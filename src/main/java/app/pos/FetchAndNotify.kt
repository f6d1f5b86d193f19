/*
 * Records one payment for an order through the order sync service and turns the outcome into
 * events for the caller. run sends the fallback payment's total, received and change amounts along
 * with the tagged volume, type and purpose. On success it fires onStart and then two stage events
 * in a fixed order; on failure it fires a single error event. It returns the sync result paired
 * with the currently selected order.
 */
package app.pos

import app.orders2.Order
import app.orders2.ReceiptAudit
import app.orders2.SignalResult
import kotlinx.serialization.json.JsonObject

/** Sends the payment for the order and reports the outcome through the stage callbacks. */
internal class FetchAndNotify(
    private val viewModel: OrderCheckoutViewModel,
    private val o: Order,
    private val method: String,
    private val f: FallbackPosPayment,
    private val taggedVolume: Double,
    private val type: String,
    private val sumPurpose: String,
    private val audit: ReceiptAudit?,
    private val payload: JsonObject?,
    private val onStart: (() -> Unit)?,
    private val onEvent: ((Any) -> Unit)?,
) {
    suspend fun run(): Pair<SignalResult, String?> {
        // The operator id comes from the audit, so a null audit sends null, and the last argument
        // is always null here.
        val signalled =
            viewModel.orders.orderSync.recordPayment(
                viewModel.orders.resolveLocation(o.locationId),
                o.id,
                method,
                f.total,
                taggedVolume,
                f.received,
                f.change,
                type,
                sumPurpose,
                audit?.operator?.sub,
                payload,
                null,
            )
        if (signalled.success) {
            onStart?.invoke()
            onEvent?.invoke(PaymentReadyStage(f.total, taggedVolume, method, null))
            onEvent?.invoke(PaymentFlagStage(null, viewModel.strings.paymentDone))
        } else {
            // A failure with no error message falls back to the localized generic text.
            val msg = signalled.error ?: viewModel.strings.paymentFailed
            onEvent?.invoke(ErrorEvent(msg))
        }
        // The selected order's id is read after processing finishes.
        return signalled to viewModel.selectedOrderFlow.value
    }
}
