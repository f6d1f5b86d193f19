/*
 * Turns a SyncStatus flow into a flow of othersWaiting counts, and each collect re-collects
 * upstream through OthersWaitingCollector.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class OthersWaitingFlow(
    private val upstream: Flow<SyncStatus>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(OthersWaitingCollector<SyncStatus>(collector))
    }
}
