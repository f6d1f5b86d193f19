package app.receiving

import app.obveren.SessionState

/** Передаёт открытую сессию в cancelSession, если она есть, затем вызывает onExit. */
class PendingCompleter(
    private val valueState: MutableState2<String?>,
    private val services: SessionState,
) {
    suspend fun complete() {
        // A session is cancelled only when an id is pending; onExit runs in both cases.
        valueState.value?.let {
            services.sessions.cancelSession(services.actor, it, null)
        }
        services.onExit()
    }
}
