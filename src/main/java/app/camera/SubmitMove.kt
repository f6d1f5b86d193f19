package app.camera

import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import q0.W_2

/**
 * Submits the move session [sessionId] (nothing while it has none); [busy] is up while it is being queued,
 * [online] picks the notice put in [message]. The finish button (ToggleSessionLambda) and the transfer-in
 * accept run it.
 */
suspend fun submitMove(
    status: CellStatus,
    ctx: SessionState,
    strings: StringBundle,
    moduleStrings: ModuleStrings,
    sessionId: W_2<String?>,
    busy: W_2<Boolean>,
    error: W_2<ReasonInfo?>,
    online: W_2<Boolean>,
    message: W_2<Pair<String, Boolean>?>,
) {
    val id = sessionId.value ?: return
    busy.value = true
    try {
        ctx.sessions.submitSession(ctx.actor, id)
        error.value = null
        message.value = (if (online.value) strings.transferPostingMessage else strings.submittedOffline) to false
    } finally {
        busy.value = false
    }
}
