/*
 * Uses each emitted LAN entries list only as a trigger. It rereads the sync engine's stored
 * entries and pushes the overlay built from that snapshot to the bridge.
 */
package com.lanmevia.waiter.ui

import app.lan.BridgeManager
import app.lan.LanEntry
import app.sync2.SyncEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class StartOrderSync5Collector(
        private val scope: CoroutineScope,
        private val engine: SyncEngine,
        private val lan: BridgeManager,
        private val model: WaiterViewModel,
) : FlowCollector<List<LanEntry>> {
    override suspend fun emit(value: List<LanEntry>) {
        // Catches any Throwable, so a failed read skips the push for this emission.
        val stored = try {
            engine.store.listMatchingEntries()
        } catch (_: Throwable) {
            // Keep the previous overlay until a read succeeds.
            return
        }
        WaiterViewModel.startOrderSyncOverlay(lan, model, stored)
    }
}
