/*
 * Applies count deltas for the session actor and the captured code when the code is non-null; a
 * null label does nothing.
 */
package app.receiving

import app.obveren.SessionState

class SaveCodeSuspend(
    val label: String?,
    val repo: SessionState,
) : suspend (Va.C_2) -> Unit {

    override suspend fun invoke(scope: Va.C_2) {
        val code = label
        if (code != null) {
            repo.sessions.applyCountDeltas(repo.actor, code)
        }
    }
}
