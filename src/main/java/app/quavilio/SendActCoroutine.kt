package app.quavilio

import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal suspend fun PairingViewModel.sendAct(tracker: WaybillTracker, rejected: Boolean, client: ApiProvider) {
        // The previous result and error are cleared, so the screen shows only the outcome of this
        // send.
        stateFlow.update { it.copy(sending = true, sendResult = null) }
        // The act date is today's date in Moscow time, not the device zone, in ISO form such as
        // 2024-03-05.
        val date = LocalDate.now(ZoneId.of("Europe/Moscow")).toString()
        // An explicit rejection overrides the verdict computed from the scans.
        val verdict = if (rejected) EchoVerdict.REJECTED else tracker.status()
        val wayBill = tracker.waybill
    val act: JsonObject = buildJsonObject {
            // Operation id derived from the waybill key, so every act for the same waybill carries
            // the same id.
            put(
                "opId",
                "tsd-quavilio-act-" + QuavilioUtils.hashKey(wayBill.identityKey()),
            )
            put("confirm", JsonPrimitive(true))
            put("version", wayBill.version)
            put("decision", verdict.wire)
            put("wbRegId", wayBill.wbRegId)
            put("actDate", date)
            wayBill.entry?.let { put("entry", it) }
            val notes = mutableListOf<String>()
            if (tracker.extra.size > 0) {
                notes += "Лишние марки (не по ТТН): ${tracker.extra.size}"
            }
            // Notes are joined with "; " and cut to 200 characters; with no notes the key is left
            // out.
            if (notes.isNotEmpty()) put("note", notes.joinToString("; ").take(200))
            // Positions are listed only with a differences verdict, never for accepted or rejected
            // acts.
            if (verdict == EchoVerdict.DIFFERENCES) {
                val narrowed =
                    tracker.buildLines().mapNotNull { line ->
                        val position = line.position
                        // Only positions accepted short of their quantity are listed.
                        if (line.accepted >= position.quantityValue) return@mapNotNull null
                        buildJsonObject {
                            put("identity", position.identity)
                            put("f2RegId", position.f2RegId)
                            // This is the quantity actually accepted, e.g. 3 of 5 marks scanned
                            // gives 3.
                            put("realQuantity", QuavilioUtils.formatNumber(line.accepted))
                            // Marks of the position that were not scanned; omitted when there are none.
                            if (line.missingMarks.isNotEmpty()) {
                                putJsonArray("refusedMarks") {
                                    line.missingMarks.forEach { add(JsonPrimitive(it)) }
                                }
                            }
                        }
                    }
                put("positions", JsonArray(narrowed))
            }
        }
        // The network call runs on the IO dispatcher so it stays off the caller's thread.
        val result = withContext(Dispatchers.IO) {
            (client as QuavilioGrantClient).requestGrant("/quavilio/waybill/act") { act.forEach { (k, v) -> put(k, v) } }
        }
        // A successful act closes the waybill, so its saved draft is dropped.
        if (result is Ok) store.saveDraft(wayBill.identityKey(), null)
        val sendResult = sendOutcome(result)
        stateFlow.update {
            // lastAct holds the payload only after a successful send and is cleared otherwise.
            it.copy(sending = false, sendResult = sendResult, lastAct = if (result is Ok) act else null)
        }
        // Errors that concern the pairing are handed on to the pairing state.
        result.rejectedDevice()?.let { applyPairingResult(it) }
    }
