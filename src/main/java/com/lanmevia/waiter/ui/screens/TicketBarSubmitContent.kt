package com.lanmevia.waiter.ui.screens

import a0.X_2

import androidx.compose.foundation.layout.c_2

import com.lanmevia.waiter.i18n.Strings

import n0.R2_2
import n0.T1_2
import n0.d0_2
import n0.g0_2

import p0.m_2
import p0.r_2

/**
 * Submit button content: a spinner while submitting, otherwise the send-to-kitchen label.
 */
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
        // submitting is fixed when the instance is built, so a change in state needs a new
        // instance.
        if (submitting) {
            val composer2: r_2 = composer as r_2
            composer2.a0(-780368510)
            val indicatorColor: Long = (composer2.n(g0_2.a) as d0_2).b
            // The indicator gets a fixed size of 18, with its color taken from the b value of
            // d0_2.
            T1_2.a(c_2.g(B0.j_2.b, 18f), indicatorColor, 2f, 0L, 0, composer2, 390, 24)
            composer2.u(false)
        } else {
            val composer2: r_2 = composer as r_2
            composer2.a0(-780191531)
            R2_2.b(strings.sendToKitchen, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070)
            composer2.u(false)
        }
    }
}
