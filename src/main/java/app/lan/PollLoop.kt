package app.lan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Poll loop: every [delayMs], posts the peer's poll event while the scope is active. */
private class PollLoop(
    private val instance: Peer,
    private val delayMs: Long
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // Delay comes first, so the first ping goes out after delayMs, not at start.
            delay(delayMs)
            instance.outbox.tryEmit(Peer.PING_REQUEST)
        }
    }
}
