package app.quavilio

import app.core.toCallResult
import app.quavilio.PairingViewModel.Companion.UNRECOVERABLE_ERRORS
import app.quavilio.QuavilioUtils.parseWaybills
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Fetches the waybill list, merges it into the local store and publishes it to the state. */
internal suspend fun PairingViewModel.syncWaybills(source: ApiProvider) {
    // Clears any earlier error so a stale failure is not shown during the new load.
    stateFlow.update { it.copy(waybillsLoading = true, waybillsProblem = null) }
    val outcome = QuavilioGrantRequest(source as QuavilioGrantClient, "/quavilio/waybills") { it.parseWaybills() }.execute()
    if (outcome !is Ok) {
        val failure = toCallResult(outcome)!!
        stateFlow.update { it.copy(waybillsLoading = false, waybillsProblem = failure) }
        // Unrecoverable error kinds are also passed to the pairing logic, beyond being shown as
        // the list error.
        if (failure.kind in UNRECOVERABLE_ERRORS) applyPairingResult(failure)
        return
    }
    @Suppress("UNCHECKED_CAST")
    val remote = outcome.value as List<QuavilioWaybill>
    // A failing local store must not hide the freshly loaded list.
    runCatching { store.update { mergeWithLocal(it, remote) } }
    // Runs whether or not the merge into the local store succeeded.
    stateFlow.update { it.copy(waybills = remote, waybillsLoaded = true, waybillsLoading = false) }
}

/** Keeps the batch of every mark on the waybills (f2RegId, alcCode, name, capacity), so an opened bottle finds it later. */
private fun mergeWithLocal(map: MutableMap<String, JsonElement>, waybills: List<QuavilioWaybill>) {
    val marks = (map["marks"] as? JsonObject)?.toMutableMap() ?: mutableMapOf()
    waybills.forEach { w ->
        w.positions.forEach { p ->
            p.marks.forEach { m -> marks[QuavilioUtils.cleanRaw(m)] = JsonArray(listOf(p.f2RegId, p.alcCode, p.fullName, p.capacity).map(::JsonPrimitive)) }
        }
    }
    map["marks"] = JsonObject(marks)
}
