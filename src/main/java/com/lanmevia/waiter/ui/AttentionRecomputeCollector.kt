/*
 * Calls the view model's attention recompute once per emission; the Unit value carries nothing.
 */
package com.lanmevia.waiter.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AttentionRecomputeCollector(private val viewModel: WaiterViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.recomputeAttention()
    }
}
