package app.receiving

import androidx.compose.runtime.MutableState
import app.core.resolveForblockClose
import app.core.restoreSession
import app.orders.Applied
import app.orders.Pending
import app.orders.Rejected
import app.receiving2.MessageBundle
import app.obveren.SessionState
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings

/**
 * Sends the request described by [config] (with the session's own timeout when it has one) and turns
 * the outcome into a status message. Applied: the session is restored and the close result looked up
 * for the purchase order. Rejected: the failure message with the server's code. Pending: the pending
 * message. Anything else, a failed call included: the failure message with the outcome's text.
 */
internal class StatusResolver(
    private val config: ReasonInfo,
    private val strings: MessageBundle,
    private val api: InvoiceRecognitionApi,
    private val repo: OrderHolder,
    private val messages: ModuleStrings,
    private val resultState: MutableState<ReceivingSessionInfo?>,
    private val session: SessionState,
    private val errorState: MutableState<Boolean>,
    private val planState: MutableState<OrderPlan?>,
    private val statusState: MutableState<Pair<String, Boolean>?>,
) {
    suspend fun run() {
        // The session's own timeout wins over the configured one when the summary has one.
        val timeout = resultState.value?.summary?.timeoutMs ?: config.timeoutMs
        val outcome =
            runCatching {
                // Any exception becomes a null outcome, which the else branch reports as "?".
                session.block(config.copy(timeoutMs = timeout))
            }.getOrNull()
        // Cleared for every outcome, before the status message is set.
        errorState.value = false
        statusState.value =
            when (outcome) {
                is Applied -> {
                    // Reload the session, then look up the close result; without one the
                    // no-result message is shown.
                    restoreSession(api, planState, resultState, session)
                    // Prefers the id from the just-restored session, then the held order; both may
                    // be null.
                    val purchaseOrderId = resultState.value?.purchaseOrderId ?: repo.po?.id
                    resolveForblockClose(strings, api, purchaseOrderId)
                        ?: (messages.noResultMessage to false)
                }
                is Rejected -> messages.format(messages.failedTemplate, "reason" to outcome.code) to true
                is Pending -> messages.pendingMessage to true
                else ->
                    messages.format(
                        messages.failedTemplate,
                        "reason" to (outcome?.toString() ?: "?"),
                    ) to true
            }
    }
}
