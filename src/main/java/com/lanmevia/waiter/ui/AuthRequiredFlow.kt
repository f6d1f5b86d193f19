/*
 * Turns a SyncStatus flow into a flow of authRequired flags, and each collect re-collects upstream
 * through AuthRequiredCollector.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AuthRequiredFlow(
    private val upstream: Flow<SyncStatus>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AuthRequiredCollector<SyncStatus>(collector))
    }
}
