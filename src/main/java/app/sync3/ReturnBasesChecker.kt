/*
 * Requests the return bases for the actor's warehouse from moves/return-bases. On an Ok result it
 * parses them and stores them in shared state keyed by warehouse id.
 */
package app.sync3

import app.camera.ReceiptHandlers
import app.camera.fetchMoveLines
import app.obveren.SessionState
import app.tsd.Ok
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ReturnBasesChecker(
    private val context: SessionState,
    private val handler: ActionHandler,
    private val resultState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = fetchMoveLines(
            context,
            "moves/return-bases",
            JsonObject(mapOf("warehouseId" to JsonPrimitive(context.actor.warehouseId)))
        )
        if (result is Ok) {
            val bases = ReceiptHandlers.parseOrderData((result as Ok).value as? JsonObject)
            // Adding the pair replaces any earlier entry for this warehouse; it does not merge
            // with it.
            handler.dispatch { s -> s.copy(returnBases = s.returnBases + (context.actor.warehouseId to bases)) }
        }
        // Set outside the if, so it becomes true after a failed request as well as a successful
        // one.
        resultState.value = true
    }
}
