/*
 * Starts LAN bridging for each location id it receives.
 */
package com.lanmevia.waiter.ui

import app.lan.BridgeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartOrderSync4Collector(
    private val scope: CoroutineScope,
    private val lan: BridgeManager,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // runCatching swallows any failure, so one failed start does not stop later ids.
        runCatching { lan.startBridging(value) }
    }
}
