package app.marking

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A session command run in [scope] for the session [sessionId]; kind 2 checks the lines still waiting to be sent against the outbox. */
class ScopedCommand(
    private val scope: CoroutineScope,
    private val sessionId: MutableState<String?>,
    private val ctx: SessionState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (sessionId.value == null) return
        when (kind) {
            2 -> scope.launch { ctx.sessions.replayPendingLines() }
        }
    }
}
