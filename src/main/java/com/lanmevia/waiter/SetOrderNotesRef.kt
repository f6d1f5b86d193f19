/*
 * Wraps WaiterViewModel.setOrderNotes as a nullable-String function, passing null through
 * untouched.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class SetOrderNotesRef(
    private val receiver: WaiterViewModel,
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        this.receiver.setOrderNotes(p1)
    }
}
