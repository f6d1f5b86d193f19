/*
 * Wraps WaiterViewModel.openItemOptions as a CdnMenuItem-taking function, so a caller holding only
 * the function can open options for a menu item.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel
import app.pos.CdnMenuItem

internal class OpenItemOptionsRef(
    private val receiver: WaiterViewModel,
) : (CdnMenuItem) -> Unit {
    override fun invoke(p0: CdnMenuItem) {
        this.receiver.openItemOptions(p0)
    }
}
