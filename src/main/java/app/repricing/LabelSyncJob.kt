package app.repricing

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.scan.ScanStatus
import app.sync2.JournalException
import app.sync2.UuidGenerator
import app.tsd.JsonObjects
import app.tsd.TsdLine
import app.tsd.TsdProduct
import common.StringUtils
import kotlinx.serialization.json.JsonPrimitive
import java.time.Instant

/** Journals a shelf-price line for the pending item, records it for undo and resets the entry fields. */
internal class LabelSyncJob(
    private val shelfPriceMinor: Long,
    private val pendingItem: TsdProduct,
    private val session: SessionState,
    private val repository: RepricingStore,
    private val priceSource: MutableState<ComposeHolder?>,
    private val lookupError: MutableState<LookupError?>,
    private val nameState: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) {
    suspend fun run() {
        try {
            val source = priceSource.loadIfMissing(session)
            // One clock read feeds the entry id, updatedAt and createdAtMs, so the journal line
            // and the undo entry carry the same instant.
            val nowMs = System.currentTimeMillis()
            val entryId = UuidGenerator.fromTimestamp(nowMs)
            val updatedAt = Instant.ofEpochMilli(nowMs).toString()
            val actor = session.actor
            // Journaling comes first: if it throws JournalException, nothing is pushed for undo
            // and the entry fields keep their values.
            session.sessions.submit(
                actor = actor,
                storeId = source,
                lines = listOf(
                    TsdLine(
                        id = entryId,
                        entityId = pendingItem.id,
                        qty = 1.0,
                        unit = pendingItem.unit,
                        updatedAt = updatedAt,
                        updatedBy = actor.sub,
                        deviceId = actor.stationId,
                        value = JsonObjects.ofPairs(
                            "shelfPriceMinor" to JsonPrimitive(shelfPriceMinor),
                        ),
                    ),
                ),
                entityNames = mapOf(entryId to pendingItem.name),
            )
            // Reuses entryId so the undo entry matches the journaled line.
            val entry = AuditEntry(
                id = entryId,
                productId = pendingItem.id,
                productName = pendingItem.name,
                unit = pendingItem.unit,
                barcode = pendingItem.barcodes.firstOrNull(),
                renderedPriceMinor = pendingItem.price,
                shelfPriceMinor = shelfPriceMinor,
                createdAtMs = nowMs,
            )
            repository.update {
                it.copy(
                    storeId = source,
                    undoStack = it.undoStack.pushAudit(entry),
                )
            }
            // A mismatched entry signals NOT_FOUND feedback even though its line was journaled.
            session.sideEffect(if (entry.isMismatched) ScanStatus.NOT_FOUND else ScanStatus.OK)
            lookupError.value = null
            nameState.value = ""
            errorMessage.value = null
        } catch (e: JournalException) {
            // A null message falls back to "journal"; other exception types propagate.
            StringUtils.setMessage(e.message ?: "journal", true, errorMessage)
        }
    }
}
