/*
 * Fills the button content for sending to the kitchen. While submitting is true it draws T1_2.a
 * with a colour read from the composer and the sizes 18f and 2f; otherwise it shows
 * strings.sendToKitchen. Submitting is fixed at construction, so showing the other state needs a
 * new instance.
 */
package com.lanmevia.waiter.ui.screens

import a0.h0_2 as X_2

import app.dispatch2.b

import com.lanmevia.waiter.i18n.Strings

import n0.a6_2 as R2_2
import n0.T1_2
import app.dispatch2.K0_2 as d0_2
import app.dispatch2.N0_2 as g0_2

import q0.m_2
import q0.p_2 as r_2
import q0.*

internal class TicketBarSubmitContent(
    private val submitting: Boolean,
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
        // Each branch opens with its own a0 key and ends with u(false).
        if (submitting) {
            val composer2: r_2 = composer as r_2
            composer2.a0(-780368510)
            val indicatorColor: Long = (composer2.n(g0_2.a) as d0_2).b
            T1_2.a(a0.SizeKt.n(C0.l_2.A, 18f), indicatorColor, 2f, 0L, 0, composer2, 390, 24)
            composer2.u(false)
        } else {
            val composer2: r_2 = composer as r_2
            composer2.a0(-780191531)
            R2_2.b(strings.sendToKitchen, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070)
            composer2.u(false)
        }
    }
}
