package com.lanmevia.waiter.ui

/**
 * The Boolean argument is ignored, so only the id decides the outcome.
 */
internal class WaiterViewModelSubmitTicket2(val onDone: (Boolean) -> Unit) : (String?, Boolean) -> Unit {
    /** Reports success when an id was returned. */
    override fun invoke(id: String?, _f: Boolean) = onDone(id != null)
}
