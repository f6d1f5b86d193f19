package app.work

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.core.SyncScheduler
import app.sync2.SyncScheduler as DrainScheduler

/**
 * Wakes the TSD command drain through [workManager]. Each wake is appended to the one unique
 * chain, so a wake asked for from inside a running drain never cancels it.
 */
class WorkSyncScheduler(private val workManager: WorkManager) : DrainScheduler {

    override fun scheduleNextWake(atMs: Long) = enqueue((atMs - System.currentTimeMillis()).coerceAtLeast(0))

    override fun onIdle() = enqueue(0)

    private fun enqueue(delayMs: Long) {
        workManager.enqueueUniqueWork("lanmevia-tsd-sync", ExistingWorkPolicy.APPEND_OR_REPLACE, SyncScheduler.buildSyncRequest(delayMs))
    }
}
