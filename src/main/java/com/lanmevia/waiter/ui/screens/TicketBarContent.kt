/*
 * Fills the bottom ticket bar from the order-taking state: the total quantity, subtotal, currency
 * and submitting flag, plus callbacks to show the ticket and to submit.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi
import com.lanmevia.waiter.ui.currency
import com.lanmevia.waiter.ui.subtotal

@Composable
internal fun TicketBarContent(
    strings: Strings,
    ui: TakingUi,
    onSubmit: () -> Unit,
    showTicketState: MutableState<Boolean>,
) {
    // itemCount sums line quantities, so lines with quantities 3 and 1 show 4, not 2; remember
    // keeps the first setter, which holds on to the first showTicketState passed.
    TicketBar(
            strings = strings,
            itemCount = ui.lines.sumOf { it.quantity },
            subtotal = ui.subtotal,
            currency = ui.currency,
            submitting = ui.submitting,
            onShowTicket = remember { ShowTicketSetter(showTicketState) },
            onSubmit = onSubmit,
    )
}
