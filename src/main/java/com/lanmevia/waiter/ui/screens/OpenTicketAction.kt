/*
 * Invoking this object calls the wrapped onOpenTicket callback once.
 */
package com.lanmevia.waiter.ui.screens

internal class OpenTicketAction(
    private val onOpenTicket: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onOpenTicket()
    }
}
