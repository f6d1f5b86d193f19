package com.lanmevia.tsd.picking

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.auth.AuthRepository
import background.AccountLoader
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
        // Use DeviceSyncManager to get the client
        val deviceSync = DeviceSyncManager.initialize(applicationContext)
        val client = deviceSync.networkClient

        // Get account info
        val account = AccountLoader.loadAccount(client) ?: return Result.success()

        // The store is keyed by the account identity, so each account reads its own outbox.
        val store = PickingStore2.storeFor(applicationContext, account.identity(null))
        val currentState = store.read()

        // Work starts only if at least one outbox entry carries this account's identity. An empty
        // outbox, or one holding only other identities, ends as success.
        val identityMatches = currentState.outbox.any { it.identity == account.identity(null) }
        return if (currentState.outbox.isNotEmpty() && identityMatches) {
            // Process outbox
            val identity = account.identity(null)
            val userContext = UserContext(identity, account.name, account.token, deviceSync.deviceId, "", null)
            val tsdApi = TsdApiClient(AuthRepository(applicationContext)) { DefaultProvider.LANGUAGE() as String }
            val remote: RemoteApi = RemoteApi(tsdApi)
            val actions = InvoiceActions(remote, store, userContext)

            val success = actions.processOutbox()
            // Only a failed outbox run is retried.
            if (success) Result.success() else Result.retry()
        } else {
            Result.success()
        }
    }
}
