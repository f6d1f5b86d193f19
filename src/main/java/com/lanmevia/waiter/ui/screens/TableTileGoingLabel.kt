/*
 * Renders the going button's text by passing s.attentionGoing to a6_2.b together with CALL_RED and
 * j1.k.M, the same red as the call icon and reason text in TableTileContent. The other optional
 * arguments are null, zero or false, and the row scope and changed arguments are never read.
 */
package com.lanmevia.waiter.ui.screens

import a0.h0_2
import com.lanmevia.waiter.i18n.Strings
import app.dispatch2.a6_2
import q0.m_2
import q0.*

/**
 * Label of the "going" button in [TableTileContent]: `s.attentionGoing` in [CALL_RED].
 */
internal class TableTileGoingLabel(
    private val s: Strings,
) : Function3<h0_2, m_2, Int, Unit> {
    override fun invoke(
        rowScope: h0_2,
        composer: m_2,
        changed: Int,
    ) {
        a6_2.b(
            s.attentionGoing,
            null,
            CALL_RED,
            0L,
            null,
            j1.k.M,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            196992,
            0,
            131034,
        )
    }
}
