/*
 * Checks the bridge status endpoint, setting the bridge state to Loading and then to Ready or
 * Problem.
 */
package app.quavilio

import app.core.toCallResult
import app.quavilio.QuavilioUtils.str
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun checkStatus(vm: PairingViewModel, client: QuavilioGrantClient) {
    vm.stateFlow.update { it.copy(bridge = Loading) }
    val res = QuavilioGrantRequest(client, "/quavilio/status") { it }.execute()
    // A failed call goes to pairing handling, and the non-null assertion relies on toCallResult
    // returning a value for every non-Ok result.
    if (res !is Ok) { vm.applyPairingResult(toCallResult(res)!!); return }
    val body = res.value as JsonObject
    // Only a JSON primitive whose content is exactly true counts as connected, so a missing field
    // reports UTM_DOWN with the body's message.
    val connected = (body["connected"] as? JsonPrimitive)?.content == "true"
    vm.stateFlow.update {
        it.copy(bridge = if (connected) Ready
            else Problem(QuavilioProblem(PairingFailure.UTM_DOWN, body.str("message"))))
    }
}
