package com.lanmevia.waiter.ui

import app.orders2.OrdersState

// combine(auth, ordersState) builds a Triple<Boolean, Boolean, Set<String>>:
//   - first = signed-in boolean (auth is SignedIn)
//   - second = orders isLoading flag
//   - third = set of current order ids
// Consumed by PendingOrderCollector.
internal class AuthOrdersCombiner : suspend (AuthState, OrdersState) -> Triple<Boolean, Boolean, Set<String>> {
    override suspend fun invoke(auth: AuthState, orders: OrdersState): Triple<Boolean, Boolean, Set<String>> {
        // Equality check: every auth state other than SignedIn counts as signed out.
        val signedIn = auth == AuthState.SignedIn
        val loading = orders.isLoading
        // The set drops duplicate ids, and an empty order list gives an empty set.
        val ids = orders.orders.map { it.id }.toSet()
        return Triple(signedIn, loading, ids)
    }
}
