/*
 * When throwable holds an id, it is passed with the session's actor to submitSession; a null value
 * does nothing.
 */
package app.receiving

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

internal class DeleteEntryTask(
    private val throwable: MutableState<String?>,
    private val session: SessionState,
) {
    suspend fun run() {
        throwable.value?.let { session.sessions.submitSession(session.actor, it) }
    }
}
