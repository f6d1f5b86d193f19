package com.lanmevia.waiter.ui

import app.orders2.OrdersState
import kotlinx.coroutines.flow.FlowCollector

// Once signed in, steps the open order for the emitted id against the current orders state.
internal class SessionStepCollector(private val viewModel: WaiterViewModel) : FlowCollector<Triple<*, *, *>> {
    override suspend fun emit(value: Triple<*, *, *>) {
        // These casts assume AuthSessionCombiner's order of auth, orders state, then a nullable
        // order id.
        val auth = value.first as AuthState
        val orders = value.second as OrdersState
        // A null id or any state other than SignedIn skips the step.
        val orderId = value.third as String?
        if (orderId != null && auth == AuthState.SignedIn) viewModel.stepOpenOrder(orderId, orders)
    }
}
