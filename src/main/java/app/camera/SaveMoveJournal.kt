package app.camera

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.sync3.ActionHandler
import app.sync3.DraftMove
import app.sync3.MoveSessionMeta
import app.sync3.SyncStore
import app.tsd.MoveType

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
