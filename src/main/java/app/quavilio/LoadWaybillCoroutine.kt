package app.quavilio

import kotlinx.coroutines.flow.update

/**
 * Look for devices and record the result. The first device found pre-fills host, port and
 * fingerprint (not yet confirmed); with nothing found `searched` is still set so the screen can
 * offer a retry or manual entry.
 */
internal suspend fun PairingViewModel.searchDevices() {
    // Clearing searched and the earlier error first keeps a stale result from showing while the
    // lookup runs.
    stateFlow.update { it.copy(pair = it.pair.copy(searching = true, searched = false, errorDetail = "")) }
    // Any failure of the lookup counts as no devices found.
    val found = runCatching { discover.invoke() }.getOrDefault(emptyList())
    // Only the first candidate pre-fills the fields; the full list stays in candidates so another
    // one can be chosen.
    val first = found.firstOrNull()
    stateFlow.update { s ->
        s.copy(
            // Record what the device reported; the fingerprint still has to be confirmed.
            pair = if (first != null) {
                s.pair.copy(
                    host = first.host, port = first.port, fingerprint = first.fp,
                    fingerprintConfirmed = false, candidates = found, searching = false, searched = true,
                )
            } else {
                // Host, port and fingerprint keep their earlier values when nothing is found.
                s.pair.copy(candidates = found, searching = false, searched = true)
            },
        )
    }
}
