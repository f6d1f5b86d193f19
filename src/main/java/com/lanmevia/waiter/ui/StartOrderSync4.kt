package com.lanmevia.waiter.ui

import Ya.l_2
import app.lan.BridgeManager
import kotlinx.coroutines.CoroutineScope

internal class StartOrderSync4(
    private val model: WaiterViewModel,
    private val lan: BridgeManager,
) {
    /**
     * Suspends while the orders flow runs.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val ordersFlow = model.ordersCtl.ordersFlow
        val locationIdFlow = l_2.i(
            StartOrderSync4Mapped(ordersFlow),
        )
        
        // The collector takes only non-null ids, so the flow passed to it never emits null.
        locationIdFlow.collect(StartOrderSync4Collector(scope, lan))
    }
}
