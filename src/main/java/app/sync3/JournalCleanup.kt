package app.sync3

import app.expiry.ExpiryRegistry
import app.camera.encodeReason
import app.camera.saveMoveJournal
import app.core.LocaleSupport
import app.messages.StringUtils
import app.scan.ScanStatus
import app.obveren.SessionState
import app.sync2.JournalException
import app.text.Templates
import app.tsd.MoveType
import app.tsd.TsdProduct
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class JournalCleanup(
    private val context: SessionState,
    private val statusState: MutableState<MoveStatus?>,
    private val cacheState: MutableState<Map<String, TsdProduct>>,
    private val handler: ActionHandler,
    private val logState: MutableState<List<MoveLog>?>,
    private val stateRef: MutableState<TsdProduct?>,
    private val cacheRef: MutableState<List<Int>?>,
    private val resultState: MutableState<Pair<String, Boolean>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var written = 0
        try {
            // Only an untagged write-off session goes on; any other session returns before any
            // state is touched.
            if (context.kind != MoveType.WRITEOFF) return
            if (context.tag != null) return
            // remove takes the picks out of the registry, so running again for the same scope
            // finds nothing and returns.
            val picks = ExpiryRegistry.pendingWriteoffs.remove(context.scope) ?: return
            statusState.value = MoveStatus.EXPIRED
            for (p in picks) {
                // Picks whose product cannot be found are skipped and are not counted in written.
                val product = context.snapshot.getProductById(context.scope, p.productId) ?: continue
                // keep the loaded product cached by its id
                cacheState.value = cacheState.value + (product.id to product)
                // The journal is saved for each pick, and its returned code is attached to the
                // line queued for that pick.
                val code = saveMoveJournal(context, handler, logState, stateRef, statusState, cacheRef)
                val reason = encodeReason(context, cacheRef, MoveStatus.EXPIRED)
                val meta = lotRef(p.lotCode, p.expiry)
                val metaJson =
                    buildTrackingMeta(4, meta, reason)
                context.store.enqueueLine(
                    actor = context.actor,
                    journalCode = code,
                    productId = product.id,
                    sourceBatchId = null,
                    qty = p.qty,
                    productName = product.name,
                    unit = product.unit,
                    attributes = emptyList(),
                    trackingMeta = metaJson
                )
                // With 3 picks and one missing product, written ends at 2, and the summary's n is
                // 2.
                written++
            }
            context.sideEffect(ScanStatus.OK)
            // summary text with the number of written lines as "n"
            val formatStr = LocaleSupport.forLocale(context.locale).writeoffSummary
            val message = Templates.format(formatStr, "n" to written)
            resultState.value = message to false
        } catch (e: JournalException) {
            context.sideEffect(ScanStatus.BLOCKED)
            val message = e.message
            // Falls back to "journal" when the exception carries no message.
            StringUtils.showMessage(if (message != null) message else "journal", true, resultState)
        }
    }
}
