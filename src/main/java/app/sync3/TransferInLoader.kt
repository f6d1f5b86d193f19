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
        // The transfer's existing session is reused only while it is still receiving. Otherwise a
        // new TRANSFER_IN session is opened, with extra data linking it to the transfer and the
        // source warehouse.
        val sessionId =
            if (transfer.sessionId != null && transfer.resolveStatus() == TransferStatus.RECEIVING) {
                transfer.sessionId
            } else {
                context.store.openSessionDefaults(
                    actor = context.actor,
                    type = MoveType.TRANSFER_IN,
                    extra = JsonObjects.of(
                        "type" to JsonPrimitive("transfer"),
                        "transferId" to JsonPrimitive(transfer.transferId),
                        "fromWarehouseId" to JsonPrimitive(transfer.fromWarehouseId)
                    )
                )
            }
        var receiveAction: TopBarAction?
        receiveAction = TopBarAction.TransferReceive(
            id = sessionId,
            plan = transfer.lines,
            fromWarehouseId = transfer.fromWarehouseId,
            transferId = transfer.transferId
        )
        // Dispatched before the screen switch. The screen action carries no plan or source
        // warehouse, only the session and transfer ids.
        handler.dispatch(receiveAction)
        var screenAction: TopBarAction?
        screenAction = TopBarAction.MoveScreen(
            kind = MoveType.TRANSFER_IN,
            sessionId = sessionId,
            plan = null,
            fromWarehouseId = null,
            transferId = transfer.transferId
        )
        handler.dispatch(screenAction)
        // The session id is published only after both actions have been dispatched.
        resultState.value = sessionId
    }
}
