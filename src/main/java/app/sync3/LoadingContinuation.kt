package app.sync3

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.telemetry.MultiActionLambda
import app.tsd.Ok

private suspend fun loadWarehouses(
    deps: SessionState,
    actions: ActionHandler,
    loading: MutableState<Boolean>
) {
    loading.value = true
    val result = deps.api.listWarehouses()
    // Non-Ok results dispatch nothing; the loading flag still clears below.
    if (result is Ok) actions.dispatch(MultiActionLambda(23, result))
    loading.value = false
}
