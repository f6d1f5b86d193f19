package app.sync3

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.expiry.Earlier
import app.expiry.ExpiryLogic
import app.expiry.HoldDecision
import app.locale.StringBundle
import app.obveren.SessionState
import app.scan.ScanStatus
import app.tsd.BarcodeResolver
import app.tsd.MoveType
import app.tsd.ScannedProduct
import app.tsd.TsdProduct
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Scans of a move session. A write-off scan selects the product and waits for its quantity
 * ([addSelected]); other moves add one unit (or the weight of a weight code) at once. The first
 * line opens the session; its id is kept in [sessionId]. A write-off line worth more than
 * [photoAboveMinor] (minor units, 0 = never) needs a photo. A scanned lot that the warehouse's FEFO rule
 * refuses adds nothing.
 */
class ScanHandler(
    private val scope: CoroutineScope,
    private val ctx: SessionState,
    private val items: List<MoveItem>,
    private val photoAboveMinor: Double,
    private val selectedIds: LinkedHashSet<String>,
    private val strings: StringBundle,
    private val draft: MutableState<DraftMove?>,
    private val note: MutableState<String?>,
    private val pendingIds: MutableState<Set<String>>,
    private val store: ActionHandler,
    private val sessionId: MutableState<String?>,
    val selection: MutableState<Selection?>,
    private val lines: List<*>,
    private val message: MutableState<Pair<String, Boolean>?>,
    private val basis: () -> JsonObject? = { null },
) {
    suspend fun onScan(event: ScanEvent) {
        val parsed = event.parse(ctx.parseOptions())
        val found = parsed?.let { BarcodeResolver.instance.resolve(ctx.snapshot, ctx.scope, it) }
        if (found !is ScannedProduct) {
            ctx.sideEffect(ScanStatus.NOT_FOUND)
            message.value = ModuleStrings.format(ctx.strings.unknownCode, "code" to event.raw) to true
            return
        }
        // The warehouse's FEFO rule judges the scanned lot: a strict rule refuses it, a soft one warns.
        val decision = ExpiryLogic.evaluate(ctx.kind, found.product.id, found.scan.lot, found.scan.expiry, ctx.meta.value)
        message.value = ExpiryLogic.buildMessage(decision, ctx.locale)
        if ((decision as? HoldDecision)?.strict == true || (decision as? Earlier)?.strict == true) {
            ctx.sideEffect(ScanStatus.BLOCKED)
            return
        }
        if (ctx.kind == MoveType.WRITEOFF) {
            selection.value = Selection(found.product)
            ctx.sideEffect(ScanStatus.OK)
        } else {
            add(found.product, found.qty ?: 1.0)
        }
    }

    /** Adds the selected product with [qty] and clears the selection. */
    fun addSelected(qty: Double) {
        val product = selection.value?.product ?: return
        if (qty <= 0.0) return
        selection.value = null
        scope.launch { add(product, qty) }
    }

    private suspend fun add(product: TsdProduct, qty: Double) {
        if (product.id in pendingIds.value) return
        pendingIds.value = pendingIds.value + product.id
        try {
            val id = sessionId.value ?: ctx.sessions.openSession(ctx.actor, ctx.kind, basis()).also { sessionId.value = it }
            val reason = draft.value
            val attrs = if (ctx.kind != MoveType.WRITEOFF) null else JsonObject(listOfNotNull(
                reason?.let { "reason" to JsonPrimitive(it.id) },
                note.value?.let { "reasonText" to JsonPrimitive(it) },
            ).toMap())
            ctx.sessions.enqueueLine(ctx.actor, id, product.id, null, qty, product.name, product.unit, attrs = attrs)
            selectedIds.add(product.id)
            if (ctx.kind == MoveType.WRITEOFF) {
                val needsPhoto = photoAboveMinor > 0 && (product.price ?: 0.0) * qty * 100 > photoAboveMinor
                store.dispatch { s ->
                    val meta = (s.sessions[id] ?: MoveSessionMeta(id)).copy(reasonId = reason?.id, customReason = note.value)
                    val next = if (needsPhoto) meta.copy(photoProducts = meta.photoProducts + product.id) else meta
                    s.copy(sessions = s.sessions + (id to next))
                }
            }
            ctx.sideEffect(ScanStatus.OK)
        } finally {
            pendingIds.value = pendingIds.value - product.id
        }
    }
}
