/*
 * Runs one background device sync per WorkManager run: it initializes the device sync manager,
 * runs one coordinator attempt, then replays pending stock lines.
 */
package com.lanmevia.tsd.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.sync2.JournalException
import app.tsd.DeviceSyncManager

class TsdSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            val deviceSync = DeviceSyncManager.initialize(applicationContext)
            deviceSync.syncCoordinator.runAttempt()
            // runCatching swallows every failure from the replay, a JournalException included, so
            // a failed replay still ends as success.
            runCatching { deviceSync.stockRepository.replayPendingLines() }
            Result.success()
        } catch (e: JournalException) {
            // Only a JournalException from initialize or runAttempt asks for a retry; other
            // exceptions propagate out of doWork.
            Result.retry()
        }
    }
}
