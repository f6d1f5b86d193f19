package com.lanmevia.waiter.ui

import app.lan.BridgeManager
import app.sync2.SyncEngine
import kotlinx.coroutines.CoroutineScope

/**
 * Adapts BridgeManager's station updates to the order sync performed by
 * StartOrderSync5Collector.
 */
internal class WaiterViewModelStartOrderSync5(private val lan: BridgeManager, private val engine: SyncEngine, private val model: WaiterViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the flow keeps emitting.
        lan.stations.collect(StartOrderSync5Collector(scope, engine, lan, model))
    }
}
