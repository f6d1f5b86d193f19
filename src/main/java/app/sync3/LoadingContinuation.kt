/*
 * Fetches warehouses and, on an Ok result, stores them in shared state, raising a loading flag
 * around the call.
 */
package app.sync3

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.tsd.Ok
import app.tsd.TsdWarehouse

internal suspend fun loadWarehouses(
    deps: SessionState,
    actions: ActionHandler,
    loading: MutableState<Boolean>
) {
    loading.value = true
    val result = deps.api.fetchWarehouses()
    // Any non-Ok result leaves the existing warehouse list unchanged.
    if (result is Ok) actions.dispatch { it.copy(warehouses = result.value as List<TsdWarehouse>) }
    loading.value = false
}
