package app.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.locale.StringBundle
import app.obveren.SessionState
import app.scan.ScanStatus
import app.sync3.ActionHandler
import app.sync3.DraftMove
import app.sync3.MatchRecord
import app.sync3.MoveSessionMeta
import app.sync3.SyncStore
import app.tsd.MoveType
import app.tsd.TsdProduct
import kotlinx.serialization.json.JsonObject

/**
 * The id of the move session the lines go to: the one held in [sessionId], else a session opened now for the
 * operation and kept there. A write-off's session meta in the moves store records its [reason] and [note], as a
 * scanned line does (ScanHandler). [product] is the line's product the caller holds; it is not read here.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
suspend fun saveMoveJournal(
    ctx: SessionState,
    store: ActionHandler,
    sessionId: MutableState<*>,
    product: MutableState<*>,
    reason: MutableState<*>,
    note: MutableState<*>,
): String {
    val id = sessionId.value as String?
        ?: ctx.sessions.openSession(ctx.actor, ctx.kind).also { (sessionId as MutableState<String?>).value = it }
    if (ctx.kind == MoveType.WRITEOFF) {
        val why = reason.value as DraftMove?
        val text = note.value as String?
        store.dispatch { s ->
            s.copy(sessions = s.sessions + (id to (s.sessions[id] ?: MoveSessionMeta(id)).copy(reasonId = why?.id, customReason = text)))
        }
    }
    return id
}

/** [saveMoveJournal] over the moves store itself. */
suspend fun saveMoveJournal(
    ctx: SessionState,
    store: SyncStore,
    sessionId: MutableState<*>,
    product: MutableState<*>,
    reason: MutableState<*>,
    note: MutableState<*>,
): String = saveMoveJournal(ctx, ActionHandler { store.update(it) }, sessionId, product, reason, note)

/**
 * The reason a write-off line is sent with: the typed [note] when the reason is "other" and a note is given, else
 * the [reason]'s id; lines of other moves carry none.
 */
fun encodeReason(ctx: SessionState, note: MutableState<*>, reason: DraftMove?): String? {
    if (ctx.kind != MoveType.WRITEOFF) return null
    val text = (note.value as String?)?.takeIf { it.isNotBlank() }
    return if (reason == DraftMove.OTHER && text != null) text else reason?.id
}

/**
 * Writes off [qty] of [product] for [reason] with the lot [batch] and the marking [codes], as the expired-lots
 * write-off does each pick (JournalCleanup): the line goes to the held move session ([sessionId]) or one opened now,
 * the reason is kept in the session's meta and sent with the line beside the lot. The screen state comes in the order
 * [app.sync3.ScanHandler] takes it; [items], [photoAboveMinor], [selectedIds], [strings], [draft], [pendingIds],
 * [selection], [lines] and [message] are not read here.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun submitWriteOff(
    ctx: SessionState,
    items: List<*>,
    photoAboveMinor: Double,
    selectedIds: Set<String>,
    strings: StringBundle,
    draft: MutableState<*>,
    note: MutableState<*>,
    pendingIds: MutableState<*>,
    store: ActionHandler,
    sessionId: MutableState<*>,
    selection: MutableState<*>,
    lines: List<*>,
    message: MutableState<*>,
    product: TsdProduct,
    qty: Double,
    codes: List<String>,
    batch: JsonObject,
    reason: DraftMove,
) {
    val id = saveMoveJournal(ctx, store, sessionId, mutableStateOf(product), mutableStateOf(reason), note)
    val attrs = MatchRecord.buildRecord(4, batch, encodeReason(ctx, note, reason))
    ctx.sessions.enqueueLine(ctx.actor, id, product.id, null, qty, product.name, product.unit, codes, attrs)
    ctx.sideEffect(ScanStatus.OK)
}
