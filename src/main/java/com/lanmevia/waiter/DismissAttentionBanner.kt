/*
 * Callback with no arguments; each call forwards to the view model's dismissBanner.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class DismissAttentionBanner(
    private val viewModel: WaiterViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissBanner()
    }
}
