/*
 * Looks up the document status for one identity and transport id. It stores either the parsed
 * status or the call problem in view-model state, then passes any rejected-device result to
 * pairing handling.
 */
package app.quavilio

import app.core.toCallResult
import app.quavilio.QuavilioUtils.parseResult
import kotlinx.coroutines.flow.update
import java.net.URLEncoder

internal suspend fun docStatus(client: QuavilioGrantClient, request: QuavilioDocResult, vm: PairingViewModel) {
    // Both values are URL-encoded, so characters such as & or spaces cannot break the query
    // string.
    val path = "/quavilio/doc-status?identity=" + URLEncoder.encode(request.identity, "UTF-8") +
        "&transportId=" + URLEncoder.encode(request.transportId, "UTF-8")
    val res = QuavilioGrantRequest(client, path) { it.parseResult() }.execute()
    vm.stateFlow.update {
        it.copy(
            docStatus = (res as? Ok)?.value as QuavilioDocStatus?,
            docStatusProblem = toCallResult(res),
        )
    }
    // rejectedDevice runs in the view model's scope, and only a non-null result updates pairing
    // state.
    with(vm) { res.rejectedDevice() }?.let { vm.applyPairingResult(it) }
}
