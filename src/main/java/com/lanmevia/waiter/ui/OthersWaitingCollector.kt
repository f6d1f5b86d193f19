/*
 * Forwards each upstream SyncStatus downstream as its othersWaiting count; every value must be a
 * SyncStatus for the cast to succeed.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncStatus
import kotlinx.coroutines.flow.FlowCollector

internal class OthersWaitingCollector<T>(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit((value as SyncStatus).othersWaiting)
    }
}
