/*
 * True only when signed in and the passed flag is also true.
 */
package com.lanmevia.waiter.ui

private class SignedInCheck : suspend (AuthState, Boolean) -> Boolean {
    override suspend fun invoke(auth: AuthState, orders: Boolean): Boolean =
        auth == AuthState.SignedIn && orders
}
