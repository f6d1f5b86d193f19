package app.quavilio

import app.core.toCallResult
import kotlinx.coroutines.flow.update
import java.net.URLEncoder

private suspend fun docStatus(client: QuavilioGrantClient, request: QuavilioDocResult, vm: PairingViewModel) {
    // Both values are URL-encoded so characters such as & or = cannot break the query.
    val path = "/quavilio/doc-status?identity=" + URLEncoder.encode(request.identity, "UTF-8") +
        "&transportId=" + URLEncoder.encode(request.transportId, "UTF-8")
    val res = client.requestGrant(path, ResponseMapper.RESULT)
    vm.stateFlow.update {
        // A non-Ok result clears docStatus to null.
        it.copy(
            docStatus = (res as? Ok)?.value as QuavilioDocStatus?,
            docStatusProblem = res.toCallResult(),
        )
    }
    // A rejected device also updates the pairing state.
    vm.findRejectedDevice(res)?.let { vm.applyPairingResult(it) }
}
