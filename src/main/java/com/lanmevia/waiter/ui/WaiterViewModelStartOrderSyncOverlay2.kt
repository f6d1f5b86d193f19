/*
 * Looks up the first location whose s3Prefix equals the domain ignoring case, returning its id, or
 * null when none matches.
 */
package com.lanmevia.waiter.ui

internal class WaiterViewModelStartOrderSyncOverlay2(private val model: WaiterViewModel) : (String) -> String? {
    override fun invoke(domain: String): String? =
        model.ordersCtl.state.value.locations.firstOrNull { it.s3Prefix.equals(domain, ignoreCase = true) }?.id
}
