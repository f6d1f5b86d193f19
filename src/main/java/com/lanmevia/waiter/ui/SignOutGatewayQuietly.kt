/*
 * Signs the gateway out and discards any exception it throws.
 */
package com.lanmevia.waiter.ui

private suspend fun WaiterViewModel.signOutGatewayQuietly() {
    runCatching { gateway.signOut() }
}
