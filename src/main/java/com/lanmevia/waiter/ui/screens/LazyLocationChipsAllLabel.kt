/*
 * Renders the "All" chip label by passing s.allLocations to a6_2.b, with null, zero or false for
 * the other optional arguments and the incoming composer. The changed argument is not read. It
 * differs from LazyLocationChipLabel only in where the text comes from.
 */
package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.i18n.Strings
import app.dispatch2.a6_2
import q0.m_2
import q0.*

/**
 * Label of the "All" chip in [LazyLocationChips]: the text `s.allLocations`.
 */
internal class LazyLocationChipsAllLabel(
    private val s: Strings,
) : Function2<m_2, Int, Unit> {
    override fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        a6_2.b(
            s.allLocations,
            null,
            0L,
            0L,
            null,
            null,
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
            0,
            0,
            131070,
        )
    }
}
