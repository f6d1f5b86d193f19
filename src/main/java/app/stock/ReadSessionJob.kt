/*
 * Navigates to an Open result's kind and session id. Any other result type throws at the cast, and
 * a null session id does nothing.
 */
package app.stock

import app.obveren.SessionState

class ReadSessionJob(
    private val pending: TaskResult,
    private val task: SessionState
) {
    suspend fun run() {
        val open = pending as Open
        val shared = open.sessionId
        if (shared != null) {
            task.navigate(open.kind, shared)
        }
    }
}
