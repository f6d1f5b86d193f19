/*
 * Forwards each notice string it receives, unchanged, to the given view model's retryNotice.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

/** Retries the given notice through [WaiterViewModel.retryNotice]. */
class MainActivityOnCreate1_1_8_26(
    private val receiver: WaiterViewModel,
) : (String) -> Unit {
    override fun invoke(notice: String) {
        receiver.retryNotice(notice)
    }
}
