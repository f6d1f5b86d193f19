package com.lanmevia.waiter.ui

import Ta.t_2

/**
 * Maps a domain to the id of its location, or null when none matches.
 */
internal class WaiterViewModelStartOrderSyncOverlay2(private val model: WaiterViewModel) : (String) -> String? {
    override fun invoke(domain: String): String? =
        model.ordersCtl.ordersFlow.flow.value.locations.firstOrNull { t_2.j(it.s3Prefix, domain) }?.id
}
