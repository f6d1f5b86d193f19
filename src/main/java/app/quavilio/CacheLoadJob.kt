package app.quavilio

import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Opens the tracker for [fingerprintSource] from the draft cache (same-key only). */
private suspend fun PairingViewModel.cacheLoad(fingerprintSource: QuavilioWaybill) {
    val waybillSource = WaybillTracker(fingerprintSource)
    // A draft is restored only when its stored key matches this waybill. Scanned codes missing
    // from barcodeIndex are dropped, and non-text or non-numeric entries are skipped.
    store.draft(fingerprintSource.key)?.let { stored ->
        if (QuavilioUtils.getString("key", stored) == waybillSource.waybill.key) {
            (stored["scanned"] as? JsonArray).orEmpty()
                .forEach { (it as? JsonPrimitive)?.contentOrNull
                    ?.takeIf(waybillSource.barcodeIndex::containsKey)
                    ?.let(waybillSource.scanned::add) }
            (stored["extra"] as? JsonArray).orEmpty()
                .forEach { (it as? JsonPrimitive)?.contentOrNull?.let(waybillSource.extra::add) }
            (stored["manual"] as? JsonObject)?.forEach { (markKey, element) ->
                val raw = (element as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()
                raw?.let { waybillSource.manual[markKey] = it.toDouble() }
            }
        }
    }
    // The new tracker replaces the session even when no matching draft was found.
    currentSession = waybillSource
    // Clears the previous waybill's last scan, pending position and submit outcome so they do not
    // carry over.
    _state.update {
        it.copy(
            openWaybill = fingerprintSource,
            recordRevision = it.recordRevision + 1,
            lastScan = null,
            pendingPosition = null,
            submitOutcome = null,
        )
    }
}
