package app.lan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * One LAN session's state: its work runs in [scope], a child of the manager's scope that [close]
 * ends; what must outlive the session (the time of the last bridge refresh) stays in [secure].
 */
class LanSessionStore(private val secure: SecureStorage, parent: CoroutineScope) {
    val scope = CoroutineScope(parent.coroutineContext + SupervisorJob(parent.coroutineContext[Job]))

    var lastRefreshMs: Long
        get() = secure.read("last_refresh_ms")?.toLongOrNull() ?: 0L
        set(value) = secure.write("last_refresh_ms", value.toString())

    fun close() = scope.cancel()
}
