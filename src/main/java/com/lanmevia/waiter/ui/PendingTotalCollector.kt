/*
 * Emits, for each SyncStatus, the sum of its pending, submitted, uncertain, rejected, conflict and
 * quarantined counts, so 2, 1, 0, 1, 0, 0 gives 4.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncStatus
import kotlinx.coroutines.flow.FlowCollector

internal class PendingTotalCollector<T>(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val s = value as SyncStatus
        downstream.emit(
            s.pending + s.submitted + s.uncertain + s.rejected + s.conflict +
                s.quarantined,
        )
    }
}
