/*
 * For a write-off session with no tag, takes the pending write-off picks for the session's scope
 * and enqueues one journal line per pick whose product is found, each encoded with the EXPIRED
 * reason. On success it reports the number of lines written through resultState. On a
 * JournalException it puts the unprocessed picks back and shows the error.
 */
package app.sync3

import app.expiry.ExpiryRegistry
import app.camera.encodeReason
import app.camera.saveMoveJournal
import app.core.LocaleSupport
import app.messages.StringUtils
import app.scan.ScanStatus
import app.obveren.SessionState
import app.sync2.JournalException
import app.batches.BatchesStrings
import app.tsd.MoveType
import app.tsd.TsdProduct
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class JournalCleanup(
    private val context: SessionState,
    private val statusState: MutableState<DraftMove?>,
    private val cacheState: MutableState<Map<String, TsdProduct>>,
    private val handler: ActionHandler,
    private val logState: MutableState<String?>,
    private val stateRef: MutableState<TsdProduct?>,
    private val cacheRef: MutableState<String?>,
    private val resultState: MutableState<Pair<String, Boolean>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var written = 0
        var requeue: (() -> Unit)? = null
        try {
            if (context.kind != MoveType.WRITEOFF) return
            if (context.tag != null) return
            // The picks are removed from the registry before any work, so a second run does not
            // see them again; if none are registered it returns here.
            val picks = ExpiryRegistry.pendingWriteoffs.remove(context.scope) ?: return
            var done = 0
            // If a write fails at index done, the picks from done to the end go back under the
            // same scope. For example, with 5 picks failing at index 2, picks 2, 3 and 4 are
            // requeued while 0 and 1 stay written.
            requeue = { ExpiryRegistry.pendingWriteoffs[context.scope] = picks.subList(done, picks.size) }
            // Set before the loop because saveMoveJournal receives statusState and encodeReason is
            // given EXPIRED for every pick.
            statusState.value = DraftMove.EXPIRED
            for ((i, p) in picks.withIndex()) {
                done = i
                // A pick whose product is missing from the snapshot is skipped and not counted in
                // written.
                val product = context.snapshot.getProductById(context.scope, p.productId) ?: continue
                // keep the loaded product cached by its id
                cacheState.value = cacheState.value + (product.id to product)
                val code = saveMoveJournal(context, handler, logState, stateRef, statusState, cacheRef)
                val reason = encodeReason(context, cacheRef, DraftMove.EXPIRED)
                val meta = MatchRecord.toJson(p.lotCode, p.expiry)
                val metaJson =
                    MatchRecord.buildRecord(4, meta, reason)
                context.sessions.enqueueLine(
                    context.actor, code, product.id, null, p.qty, product.name, product.unit, emptyList(), metaJson,
                )
                written++
            }
            // Cleared once the loop ends, so a JournalException thrown after this point does not
            // put the picks back.
            requeue = null
            context.sideEffect(ScanStatus.OK)
            // summary text with the number of written lines as "n"
            val formatStr = LocaleSupport.forLocale(context.locale).writeoffSummary
            val message = BatchesStrings.fillPlaceholders(formatStr, "n" to written)
            resultState.value = message to false
        } catch (e: JournalException) {
            requeue?.invoke()
            context.sideEffect(ScanStatus.BLOCKED)
            val message = e.message
            StringUtils.showMessage(if (message != null) message else "journal", true, resultState)
        }
    }
}
