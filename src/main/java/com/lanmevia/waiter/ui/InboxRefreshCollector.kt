package com.lanmevia.waiter.ui

import kotlinx.coroutines.flow.FlowCollector

// Refreshes from the inbox on every emitted map; the map itself is not read.
internal class InboxRefreshCollector(private val viewModel: WaiterViewModel) : FlowCollector<Map<String, String>> {
    /**
     * Runs inside emit, so a slow refresh holds back the next emission.
     */
    override suspend fun emit(value: Map<String, String>) {
        viewModel.refreshFromInbox()
    }
}
