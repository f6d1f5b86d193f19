/*
 * Builds a one-time WorkManager request for TsdSyncWorker that waits the given delay, runs only
 * with a connected network, and carries a tag by which it can be found or cancelled later.
 */
package app.core

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.lanmevia.tsd.core.TsdSyncWorker
import java.util.concurrent.TimeUnit

object SyncScheduler {
    fun buildSyncRequest(initialDelayMs: Long): OneTimeWorkRequest {
        val request = OneTimeWorkRequest.Builder(TsdSyncWorker::class.java)
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        request.setConstraints(constraints)
        request.setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
        request.addTag("lanmevia-tsd-sync")
        return request.build()
    }
}
