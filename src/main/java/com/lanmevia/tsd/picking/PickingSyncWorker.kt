/*
 * Sends queued picking invoice actions for the signed-in account in the background. It builds the
 * account identity from the owner id and the subject, then opens the store for that identity. Only
 * when the outbox holds an entry for this identity does it process the outbox through
 * InvoiceActions over the remote API. Otherwise, or when no subject is available, it reports
 * success.
 */
package com.lanmevia.tsd.picking

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.AuthRepository
import app.picking.DefaultProvider
import app.picking.InvoiceActions
import app.picking.PickingStore2
import app.picking.RemoteApi
import app.tsd.DeviceSyncManager
import app.tsd.TsdApiClient
import app.tsd.UserContext

class PickingSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // DeviceSyncManager gives the device id
        val deviceSync = DeviceSyncManager.initialize(applicationContext)
        val auth = AuthRepository(applicationContext)

        // Get account info
        val sub = runCatching { auth.getSubject() }.getOrNull() ?: return Result.success()
        // The identity is "owner:subject"; for example, owner 42 and subject abc give "42:abc",
        // and the same string selects the store below.
        val account = UserContext("${auth.getOwnerId()}:$sub", auth.getOwnerId(), sub, deviceSync.deviceId, "", null)

        val store = PickingStore2.storeFor(applicationContext, account.identity)
        val currentState = store.read()

        val identityMatches = currentState.outbox.any { it.identity == account.identity }
        return if (currentState.outbox.isNotEmpty() && identityMatches) {
            // Process outbox
            val tsdApi = TsdApiClient(auth) { DefaultProvider.LANGUAGE() as String }
            val remote: RemoteApi = RemoteApi(tsdApi)
            val actions = InvoiceActions(remote, store, account)

            val success = actions.processOutbox()
            // A false result from processOutbox asks WorkManager to run the job again later.
            if (success) Result.success() else Result.retry()
        } else {
            Result.success()
        }
    }
}
