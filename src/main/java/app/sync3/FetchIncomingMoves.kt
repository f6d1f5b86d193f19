/*
 * Loads the incoming transfers for the actor's warehouse into the moves state. If the state has no
 * warehouses yet, it loads those first. run reads cartState and sends each change through
 * repository.dispatch. It sets loading to true only when the move fetch returns Ok.
 */
package app.sync3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.camera.fetchMoveLines
import app.camera.parseIncomingTransfer
import app.obveren.SessionState
import app.tsd.Ok
import app.tsd.TsdWarehouse
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class FetchIncomingMoves(
    private val viewModel: SessionState,
    private val repository: ActionHandler,
    private val cartState: State<MovesState>,
    private val loading: MutableState<Boolean>
) {

    suspend fun run() {
        val currentState = cartState.value
        // Nothing loaded yet: fetch the source data before asking for incoming moves
        if (currentState.warehouses.isEmpty()) {
            // A failed fetch leaves warehouses empty, so the isEmpty check asks again on the next
            // run call.
            val res = viewModel.api.fetchWarehouses()
            if (res is Ok) {
                repository.dispatch { it.copy(warehouses = res.value as List<TsdWarehouse>) }
            }
        }

        val json = buildJsonObject {
            put("warehouseId", JsonPrimitive(viewModel.actor.warehouseId))
        }

        val moves = fetchMoveLines(viewModel, "moves/incoming", json)
        if (moves is Ok) {
            val element = (moves.value as JsonObject)["transfers"]
            // A missing or non-array "transfers" field still stores an empty list for this
            // warehouse.
            val transfers = if (element !is JsonArray) {
                emptyList()
            } else {
                // Entries that are not JSON objects reach parseIncomingTransfer as null. Any entry
                // it returns null for is dropped.
                element.mapNotNull {
                    parseIncomingTransfer(it as? JsonObject)
                }
            }

            // The list is stored under the actor's current warehouse id, which is the same id sent
            // in the request body.
            repository.dispatch { it.copy(incoming = it.incoming + (viewModel.actor.warehouseId to transfers)) }
            // A failed move fetch returns without touching loading.
            loading.value = true
        }
    }
}
