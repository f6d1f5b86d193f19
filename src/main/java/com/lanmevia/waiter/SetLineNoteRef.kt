/*
 * Wraps WaiterViewModel.setLineNote as a (String, String?) function, forwarding both values in
 * order, null included.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SetLineNoteRef(
    private val receiver: WaiterViewModel,
) : (String, String?) -> Unit {
    override fun invoke(p0: String, p3: String?) {
        this.receiver.setLineNote(p0, p3)
    }
}
