/*
 * Posts a request for the cells of the session's warehouse, turns a successful JSON reply into a
 * CellsView stamped with the current time, and stores it in both the Compose state and the sync
 * store.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.toSnapshot
import app.obveren.SessionState
import app.tsd.Ok
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Reloads the cells from the server when enabled and publishes the new view. */
internal suspend fun CoroutineScope.cellRefreshCoroutine(
    api: CellRequestBuilder,
    source: SessionState,
    enabled: State<Boolean>,
    sink: StocktakeSyncStore,
    state: MutableState<CellsView>,
) {
    if (!enabled.value) return
    val sessionId = source.session.warehouseId
    val params = emptyMap<String, String>()
    val body = api.requestBody(sessionId, params)
    val result = api.transport.post("cells/get", body, params) { json: JsonObject -> json }
    // Any non-Ok result, like a disabled flag at the top, leaves both state and store untouched
    // without raising.
    val ok = result as? Ok
    if (ok != null) {
        val json = ok.value as JsonObject
        state.value = toSnapshot(json, System.currentTimeMillis())
        sink.setView(state.value)
    }
}
