package app.quavilio

import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Sends the write-off act of the listed opened bottles with the chosen reason; a sent act empties the list. */
internal suspend fun PairingViewModel.sendWriteOffs(client: ApiProvider, lines: List<WriteoffItem>) {
    stateFlow.update { it.copy(sending = true, sendResult = null) }
    val reason = stateFlow.value.reason
    val result = (client as QuavilioGrantClient).requestGrant("/quavilio/writeoff") {
        // The same bottles give the same operation id, so a repeated send is not written off twice.
        put("opId", "tsd-quavilio-writeoff-" + QuavilioUtils.hashKey(lines.joinToString(",") { it.mark }))
        put("reason", reason)
        putJsonArray("positions") {
            lines.forEach { line -> addJsonObject { put("f2RegId", line.f2RegId); put("alcCode", line.alcCode); put("mark", line.mark) } }
        }
    }
    if (result is Ok) store.saveWriteOffs(emptyList())
    stateFlow.update {
        it.copy(
            sending = false,
            sendResult = sendOutcome(result),
            writeoff = if (result is Ok) emptyList() else it.writeoff,
        )
    }
    result.rejectedDevice()?.let { applyPairingResult(it) }
}

/** The outcome a send shows: sent with QUAVILIO's receipt, uncertain, or failed with its problem. */
internal fun sendOutcome(result: ApiResult): PairingListener = when (result) {
    is Ok -> SentResult(result.value as QuavilioDocResult)
    is Uncertain -> UncertainResult(result.message)
    else -> FailedResult(app.core.toCallResult(result)!!)
}
