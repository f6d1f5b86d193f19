package com.lanmevia.waiter.ui

import app.pos.ResolvePlanContinuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// For each triple from the auth+orders combine, when we're signed in and orders
// are not loading, resume the pos controller's pending transaction if it has one
// and its own orders state is not loading.
internal class PendingOrderCollector(private val viewModel: WaiterViewModel) :
    FlowCollector<Triple<*, *, *>> {
    override suspend fun emit(value: Triple<*, *, *>) {
        val (signedInAny, loadingAny, _) = value
        // These casts rely on AuthOrdersCombiner's Boolean positions, and any other triple shape
        // throws ClassCastException.
        val signedIn = signedInAny as Boolean
        val loading = loadingAny as Boolean
        if (!signedIn || loading) return
        val pos = viewModel.posCtl
        val tx = pos.draftStore
        // This reads the pos controller's own orders state, not the loading flag carried in the
        // triple.
        if (pos.ordersController.state.value.isLoading) return
        // Launched in the pos scope, so emit returns without waiting for the resume.
        pos.scope.launch { ResolvePlanContinuation(pos, tx)(this) }
    }
}
