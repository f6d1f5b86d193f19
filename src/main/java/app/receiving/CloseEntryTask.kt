package app.receiving

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

/** Closes the held session: it is submitted and the operation is left; without an id only the operation is left. */
internal class CloseEntryTask(
    private val sessionId: MutableState<String?>,
    private val session: SessionState,
) {
    suspend operator fun invoke() {
        session.submit(sessionId.value)
        session.onExit()
    }
}
