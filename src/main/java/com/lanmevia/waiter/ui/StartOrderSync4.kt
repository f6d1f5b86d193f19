/*
 * Starts LAN bridging for the location in the orders state. Each state maps to its location id, or
 * to the first listed location's id, and null ids are dropped before bridging.
 */
package com.lanmevia.waiter.ui

import app.lan.BridgeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

internal class StartOrderSync4(
    private val model: WaiterViewModel,
    private val lan: BridgeManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ordersFlow = model.ordersCtl.state
        val locationIdFlow = StartOrderSync4Mapped(ordersFlow).filterNotNull()
        
        locationIdFlow.collect(StartOrderSync4Collector(scope, lan))
    }
}
