/*
 * Fills the button content with strings.sendToKitchen alone. Unlike TicketBarSubmitContent it has
 * no submitting state, so the text is drawn on every call that passes the early-exit check.
 */
package com.lanmevia.waiter.ui.screens

import a0.h0_2 as X_2

import com.lanmevia.waiter.i18n.Strings

import n0.a6_2 as R2_2

import q0.m_2
import q0.p_2 as r_2
import q0.*

internal class TicketSheetSubmitContent(
    private val strings: Strings,
) : (X_2, m_2, Int) -> Unit {
    override fun invoke(buttonScope: X_2, composer: m_2, changed: Int) {
        if ((changed and 0x51) == 0x10) {
            val skipComposer = composer as r_2
            if (skipComposer.H()) {
                skipComposer.V()
                return
            }
        }
        R2_2.b(strings.sendToKitchen, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
