/*
 * Opens a receipt session for a recognised invoice and moves the screen to a draft, or records the
 * error and falls back to no session. submit builds the session metadata as JSON, passes the items
 * as the plan, and on success stores a SessionDraft with the returned id and the items' index map.
 */
package app.receiving

import app.core.planToJson
import app.obveren.SessionState
import app.sync2.JournalException
import app.tsd.MoveType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Приёмка по накладной: открывает сессию приёмки с ключом фото и планом строк. */
class InvoiceSubmitter(
    private val input: InvoiceResult,
    private val fallback: EntryAccumulator,
    private val photoKey: String?,
    private val services: SessionState,
    private val items: List<PoLineItem>,
    private val photoState: MutableState2<Any?>,
    private val errorState: MutableState2<String?>,
) {
    suspend fun submit() {
        try {
            val id = services.sessions.openSession(
                services.actor,
                MoveType.RECEIPT,
                buildJsonObject {
                    put("type", "invoice")
                    // The invoice id is docNumber when present, otherwise fallback.value; either
                    // one goes through JournalSyncLoop.truncate with a limit of 200.
                    put("invoiceId", JournalSyncLoop.truncate(
                        200, input.docNumber ?: fallback.value))
                    // When there is no photo, the key is left out entirely rather than written as
                    // a JSON null.
                    if (photoKey != null) put("photoKey", photoKey)
                },
                planPayload = planToJson(items),
            )
            // The draft keeps the recognised docNumber, which can be null even when the fallback
            // supplied the invoice id.
            photoState.value = SessionDraft(sessionId = id, po = null, remaining = items.indexMap(),
                docNumber = input.docNumber)
        } catch (e: JournalException) {
            // Only JournalException is caught here; any other exception propagates and leaves
            // photoState unchanged.
            errorState.value = e.message ?: "journal"
            photoState.value = NoSession
        }
    }
}
