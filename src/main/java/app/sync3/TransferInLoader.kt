/*
 * Opens or resumes the receiving side of an incoming transfer. It picks a session id, records the
 * transfer's plan lines, source warehouse and transfer id under that id in shared state, then
 * navigates to the TRANSFER_IN screen and publishes the id in resultState.
 */
package app.sync3

import app.tsd.MoveType
import app.tsd.JsonObjects
import app.obveren.SessionState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive

class TransferInLoader(
    private val transfer: IncomingTransfer,
    private val context: SessionState,
    private val handler: ActionHandler,
    private val resultState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An existing received session is reused only while the transfer resolves to RECEIVING.
        // With a receivedSessionId but any other status, a new session is opened whose basis names
        // the transfer and the source warehouse.
        val sessionId =
            if (transfer.receivedSessionId != null && transfer.resolveStatus() == TransferStatus.RECEIVING) {
                transfer.receivedSessionId
            } else {
                context.sessions.openSession(
                    who = context.actor,
                    kind = MoveType.TRANSFER_IN,
                    basis = JsonObjects.ofPairs(
                        "type" to JsonPrimitive("transfer"),
                        "transferId" to JsonPrimitive(transfer.transferId),
                        "fromWarehouseId" to JsonPrimitive(transfer.fromWarehouseId)
                    )
                )
            }
        // Adding the entry replaces any meta already stored for this session id.
        val receiveAction: (MovesState) -> MovesState = { s ->
            s.copy(sessions = s.sessions + (sessionId to MoveSessionMeta(
                sessionId,
                plan = transfer.lines,
                counterpartWarehouseId = transfer.fromWarehouseId,
                transferId = transfer.transferId
            )))
        }
        // The meta is dispatched before navigate runs.
        handler.dispatch(receiveAction)
        context.navigate(MoveType.TRANSFER_IN, sessionId)
        resultState.value = sessionId
    }
}
