/*
 * Turns a SyncStatus flow into a flow of summed status counts, and each collect re-collects
 * upstream through PendingTotalCollector.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PendingTotalFlow(
    private val upstream: Flow<SyncStatus>,
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(PendingTotalCollector<SyncStatus>(collector))
    }
}
