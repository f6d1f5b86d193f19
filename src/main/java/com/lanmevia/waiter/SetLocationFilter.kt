/*
 * Callback that passes a location filter, which may be null, unchanged to setLocationFilter.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SetLocationFilter(
    private val viewModel: WaiterViewModel,
) : (String?) -> Unit {
    override fun invoke(locationFilter: String?) {
        viewModel.setLocationFilter(locationFilter)
    }
}
