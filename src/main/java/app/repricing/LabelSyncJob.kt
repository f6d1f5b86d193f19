/*
 * Journals one scan line for the pending product, with the shelf price as an attribute, then
 * appends a matching audit entry under the same session id and clears the entry state. A
 * JournalException stops the remaining steps and is reported through errorMessage instead.
 */
package app.repricing

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.scan.ScanStatus
import app.sync2.JournalException
import app.sync2.UuidGenerator
import app.tsd.JsonObjects
import app.journal.sync.loadIfMissing
import app.tsd.ScanLine
import app.tsd.TsdProduct
import kotlinx.serialization.json.JsonPrimitive
import java.time.Instant

/** Journals a shelf-price line for the pending item, records it for undo and resets the entry fields. */
internal class LabelSyncJob(
    private val shelfPriceMinor: Long,
    private val pendingItem: TsdProduct,
    private val session: SessionState,
    private val repository: RepricingStore,
    private val priceSource: MutableState<String?>,
    private val lookupError: MutableState<TsdProduct?>,
    private val nameState: MutableState<String>,
    private val errorMessage: MutableState<Pair<String, Boolean>?>,
) {
    suspend fun run() {
        try {
            // The !! requires a non-null session id; every later step keys the journal and the
            // audit by it.
            val source = loadIfMissing(priceSource, session)!!
            // One timestamp feeds the line id, the ISO-8601 "at" string and the audit atMs, so all
            // three agree.
            val nowMs = System.currentTimeMillis()
            val entryId = UuidGenerator.generate(nowMs)
            val updatedAt = Instant.ofEpochMilli(nowMs).toString()
            val actor = session.actor
            // A quantity of 1.0 records one labelled item; the names map ties the line id to the
            // product name.
            session.sessions.submitLines(
                who = actor,
                sessionId = source,
                lines = listOf(
                    ScanLine(
                        lineOpId = entryId,
                        productId = pendingItem.id,
                        unknownCode = null,
                        qtyDelta = 1.0,
                        unit = pendingItem.unit,
                        codes = emptyList(),
                        at = updatedAt,
                        by = actor.sub,
                        station = actor.stationId,
                        attrs = JsonObjects.ofPairs(
                            "shelfPriceMinor" to JsonPrimitive(shelfPriceMinor),
                        ),
                    ),
                ),
                names = mapOf(entryId to pendingItem.name),
            )
            val entry = AuditEntry(
                lineOpId = entryId,
                productId = pendingItem.id,
                name = pendingItem.name,
                unit = pendingItem.unit,
                barcode = pendingItem.barcodes.firstOrNull(),
                systemPrice = pendingItem.price,
                shelfMinor = shelfPriceMinor,
                atMs = nowMs,
            )
            repository.update {
                // Adds the entry to this session's list, starting an empty list when none exists
                // yet.
                it.copy(audit = it.audit + (source to it.audit[source].orEmpty() + entry))
            }
            // A mismatched entry signals NOT_FOUND, otherwise OK.
            session.sideEffect(if (entry.isMismatched()) ScanStatus.NOT_FOUND else ScanStatus.OK)
            // Fields are reset only after the journal and the audit have both succeeded.
            lookupError.value = null
            nameState.value = ""
            errorMessage.value = null
        } catch (e: JournalException) {
            // The message falls back to "journal" when the exception has none; the flag is true.
            errorMessage.value = (e.message ?: "journal") to true
        }
    }
}
