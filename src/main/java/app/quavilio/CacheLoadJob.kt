/*
 * Restores a waybill's check session from its saved draft and makes it current. The draft's
 * contents are applied only when its stored "key" equals the waybill's identity key; otherwise the
 * tracker starts empty. The finished tracker becomes currentSession, and the UI state then opens
 * the waybill and bumps recRev.
 */
package app.quavilio

import app.quavilio.QuavilioUtils.str
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Opens the tracker for [fingerprintSource] from the draft cache (same-key only). */
internal suspend fun PairingViewModel.cacheLoad(fingerprintSource: QuavilioWaybill) {
    val waybillSource = WaybillTracker(fingerprintSource)
    // A null draft leaves the tracker empty. Scanned entries are kept only when the tracker knows
    // them, while extra entries are added without that check.
    store.loadDraft(fingerprintSource.identityKey())?.let { stored ->
        if (stored.str("key") == waybillSource.waybill.identityKey()) {
            (stored["scanned"] as? JsonArray).orEmpty()
                .forEach { (it as? JsonPrimitive)?.contentOrNull
                    ?.takeIf(waybillSource::knows)
                    ?.let(waybillSource.scanned::add) }
            (stored["extra"] as? JsonArray).orEmpty()
                .forEach { (it as? JsonPrimitive)?.contentOrNull?.let(waybillSource.extra::add) }
            (stored["manual"] as? JsonObject)?.forEach { (markKey, element) ->
                val raw = (element as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull()
                // A stored "12.5" becomes 12.5; a value like "abc" gives null and is skipped.
                raw?.let { waybillSource.manual[markKey] = it.toDouble() }
            }
        }
    }
    // This is assigned before the state update, so a collector reacting to the new state reads
    // this tracker rather than the previous one.
    currentSession = waybillSource
    // Clearing scanNote and sendResult keeps a note or send result from a previously opened
    // waybill off the screen.
    stateFlow.update {
        it.copy(
            open = fingerprintSource,
            recRev = it.recRev + 1,
            scanNote = null,
            sendResult = null,
        )
    }
}
