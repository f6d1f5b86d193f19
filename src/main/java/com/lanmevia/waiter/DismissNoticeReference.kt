/*
 * A one-argument callback that passes the notice string it receives to the view model's
 * dismissNotice.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

private class DismissNoticeReference(
    private val viewModel: WaiterViewModel,
) : Function1<String, Unit> {
    override fun invoke(notice: String) {
        viewModel.dismissNotice(notice)
    }
}
