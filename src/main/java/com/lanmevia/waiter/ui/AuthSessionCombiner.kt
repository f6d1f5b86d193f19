/*
 * Bundles auth state, orders state and an optional order id into a Triple unchanged, in the order
 * SessionStepCollector's casts expect.
 */
package com.lanmevia.waiter.ui

import app.orders2.OrdersState

private class AuthSessionCombiner : suspend (AuthState, OrdersState, String?) -> Triple<AuthState, OrdersState, String?> {
    override suspend fun invoke(auth: AuthState, orders: OrdersState, orderId: String?): Triple<AuthState, OrdersState, String?> =
        Triple(auth, orders, orderId)
}
