package app.quavilio

import app.core.toCallResult
import kotlinx.coroutines.flow.update

private suspend fun checkStatus(vm: PairingViewModel, client: QuavilioGrantClient) {
    vm.stateFlow.update { it.copy(bridge = BridgePhase.checking) }
    val res = client.requestGrant("/quavilio/status", ResponseMapper.IDENTITY)
    // Any non-Ok result goes to pairing handling instead of setting a bridge phase here.
    if (res !is Ok) { vm.applyPairingResult(res.toCallResult()!!); return }
    val body = res.value
    // Compared as text, so boolean true and "true" both count; a missing key is a problem.
    val connected = body["connected"]?.toString() == "true"
    vm.stateFlow.update {
        it.copy(bridge = if (connected) BridgePhase.connected
            else BridgePhase.problem(QuavilioProblem(PairingFailure.UTM_DOWN, QuavilioUtils.getString("message", body))))
    }
}
