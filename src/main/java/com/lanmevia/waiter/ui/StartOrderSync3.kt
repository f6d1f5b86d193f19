/*
 * Feeds every status from the engine store's status flow to one collector built from the engine,
 * model, scope and bridge manager.
 */
package com.lanmevia.waiter.ui

import app.lan.BridgeManager
import app.sync2.SyncEngine
import kotlinx.coroutines.CoroutineScope

internal class StartOrderSync3(
        private val engine: SyncEngine,
        private val model: WaiterViewModel,
        private val lan: BridgeManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        engine.store.status.collect(StartOrderSync3Collector(model, scope, lan, engine))
    }
}
