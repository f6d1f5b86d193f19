/*
 * Returns the id of the first location whose s3Prefix equals the domain ignoring case, else null.
 */
package com.lanmevia.waiter.ui

private class OrderIdForDomain(
    private val viewModel: WaiterViewModel,
) : (String) -> String? {

    override fun invoke(domain: String): String? =
        viewModel.ordersCtl.state.value.locations
            .firstOrNull { it.s3Prefix.equals(domain, ignoreCase = true) }
            ?.id
}
