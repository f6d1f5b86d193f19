/*
 * Forwards each item event to the view model's ready handler, one call per emission.
 */
package com.lanmevia.waiter.ui

import app.orders2.ItemEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ItemReadyCollector(private val viewModel: WaiterViewModel) : FlowCollector<ItemEvent> {
    override suspend fun emit(value: ItemEvent) {
        viewModel.onItemReadyEvent(value)
    }
}
