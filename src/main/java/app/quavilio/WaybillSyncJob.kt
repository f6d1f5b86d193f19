package app.quavilio

import app.core.toCallResult
import kotlinx.coroutines.flow.update

/** Fetches the waybill list, merges it into the local store and publishes it to the state. */
internal suspend fun PairingViewModel.syncWaybills(source: ApiProvider) {
    // Clears any earlier error so a stale failure is not shown during the new load.
    _state.update { it.copy(waybillsLoading = true, waybillsError = null) }
    val outcome = (source as QuavilioGrantClient).requestOriginalAndTicket<List<QuavilioWaybill>>(
        endpoint = "/quavilio/waybills",
        parse = ResponseMapper.PARSE_WAYBILLS,
    )
    if (outcome !is Ok) {
        val failure = outcome.toCallResult()!!
        _state.update { it.copy(waybillsLoading = false, waybillsError = failure) }
        // Unrecoverable error kinds are also passed to the pairing logic, beyond being shown as
        // the list error.
        if (failure.kind in UNRECOVERABLE_ERRORS) applyPairingResult(failure)
        return
    }
    val remote = outcome.value
    // A failing local store must not hide the freshly loaded list.
    runCatching { store.update { mergeWithLocal(it, remote) } }
    // Runs whether or not the merge into the local store succeeded.
    _state.update { it.copy(waybills = remote, waybillsLoaded = true, waybillsLoading = false) }
}
