package app.sync3

import androidx.compose.runtime.MutableState
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Submits the move session [sessionId]; [busy] is up while it is being queued, [online] picks the notice. */
class FinishHandler(
    private val ctx: SessionState,
    private val status: CellStatus,
    private val scope: CoroutineScope,
    private val finished: MutableState<Boolean>,
    private val strings: StringBundle,
    private val moduleStrings: ModuleStrings,
    private val sessionId: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<ReasonInfo?>,
    private val online: MutableState<Boolean>,
    private val message: MutableState<Pair<String, Boolean>?>,
) : () -> Unit {
    override fun invoke() {
        val id = sessionId.value ?: return
        scope.launch {
            busy.value = true
            try {
                ctx.sessions.submitSession(ctx.actor, id)
                error.value = null
                message.value = (if (online.value) strings.transferPostingMessage else strings.submittedOffline) to false
                finished.value = true
            } finally {
                busy.value = false
            }
        }
    }
}
