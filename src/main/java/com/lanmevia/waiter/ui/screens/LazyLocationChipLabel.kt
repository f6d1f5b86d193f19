/*
 * Renders one location chip's label by passing the captured location's displayName to a6_2.b, with
 * null, zero or false for every other optional argument, plus the composer it was given. The
 * changed argument is never read, so the call runs the same way each time.
 */
package com.lanmevia.waiter.ui.screens

import app.orders2.LocationInfo
import app.dispatch2.a6_2
import q0.m_2
import q0.*

/**
 * Label of a per-location chip in [LazyLocationChips]: the text `loc.displayName`. Captures only
 * [loc].
 */
internal class LazyLocationChipLabel(
    private val loc: LocationInfo,
) : Function2<m_2, Int, Unit> {
    override fun invoke(
        composer: m_2,
        changed: Int,
    ) {
        a6_2.b(
            loc.displayName,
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
