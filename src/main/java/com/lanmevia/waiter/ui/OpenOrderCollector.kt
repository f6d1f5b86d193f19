package com.lanmevia.waiter.ui

import app.pos.SyncJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// For each new location id, when non-null, kick off a sync for the matching location.
private class OpenOrderCollector(private val viewModel: WaiterViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null id, or one with no matching location, is skipped.
        val id = value ?: return
        val pos = viewModel.posCtl
        val loc = pos.ordersController.state.value.locations.firstOrNull { it.id == id } ?: return
        // Launched in the pos scope, so emit does not wait for the sync.
        pos.scope.launch { SyncJob(pos, loc).run() }
    }
}
