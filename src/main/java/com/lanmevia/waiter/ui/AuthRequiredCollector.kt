/*
 * Forwards each upstream SyncStatus downstream as its authRequired flag; every value must be a
 * SyncStatus for the cast to succeed.
 */
package com.lanmevia.waiter.ui

import app.sync2.SyncStatus
import kotlinx.coroutines.flow.FlowCollector

internal class AuthRequiredCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit((value as SyncStatus).authRequired)
    }
}
