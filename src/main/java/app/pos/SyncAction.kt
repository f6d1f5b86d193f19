/*
 * Gates payment processing behind a per-order token check.
 */
package app.pos

import app.orders2.Order
import app.orders2.OrderFile
import app.orders2.ReceiptAudit
import kotlinx.serialization.json.JsonObject

/** Checks the order first: if the check returns true the blocking notice is reported, otherwise the payment is processed. */
internal class SyncAction(
    private val viewModel: OrderCheckoutViewModel,
    private val o: Order,
    private val onEvent: ((ErrorEvent) -> Unit)?,
    private val file: OrderFile,
    private val amount: Double,
    private val note: String?,
    private val type: String,
    private val sumPurpose: String,
    private val audit: ReceiptAudit?,
    private val tip: Double,
    private val onDone: (() -> Unit)?,
    private val orderTip: Double?,
    private val payload: JsonObject?,
) {
    suspend fun run() {
        val blocked = viewModel.verifyToken(o.id)
        if (blocked) {
            // The notice goes to both the caller's callback and the orders error display, so it is
            // still shown when onEvent is null.
            onEvent?.invoke(ErrorEvent(viewModel.strings.blockedNotice.text))
            viewModel.orders.showError(viewModel.strings.blockedNotice.text)
            return
        }

        // The captured arguments are passed through unchanged, with the line tip and the
        // order-level tip kept as separate values.
        viewModel.processPayment(
            file,
            o,
            amount,
            note,
            type,
            sumPurpose,
            audit,
            tip,
            onDone,
            onEvent,
            orderTip,
            payload,
        )
    }
}
