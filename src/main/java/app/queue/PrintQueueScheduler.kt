package app.queue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * While active, dispatches jobs until none is ready, then waits for a signal or until the
 * earliest queued job's next attempt time.
 */
class PrintQueueScheduler(private val queue: SyncQueue) {
    suspend fun CoroutineScope.schedule() {
        while (isActive) {
            // Drain every ready job until processNext reports nothing was dispatched.
            while (queue.processNext()) { }
            val nextAttemptAt = queue.state.value
                .filter { it.status == PrintJobStatus.QUEUED }
                .minOfOrNull { it.nextAttemptAt }
            // Past-due times clamp to zero; with no queued job, waiting is unbounded.
            val wait = nextAttemptAt?.let { (it - queue.now()).coerceAtLeast(0L) } ?: Long.MAX_VALUE
            // A timeout returns null and is ignored; the loop redispatches either way.
            withTimeoutOrNull(wait) { queue.wake.receive() }
        }
    }
}
