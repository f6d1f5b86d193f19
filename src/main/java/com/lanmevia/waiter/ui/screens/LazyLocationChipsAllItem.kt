/*
 * Builds the "All" chip inside a lazy list item. It works out selection, keeps the click handler
 * across recompositions, and passes selection, handler and a LazyLocationChipsAllLabel label
 * through f_2.b to D0_2.c. A click therefore reports null through onLocationFilter.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import com.lanmevia.waiter.i18n.Strings
import app.orders2.OrdersState
import app.dispatch2.D0_2
import q0.m_2
import q0.*
import y0.f_2

/**
 * The "All" chip of [LazyLocationChips]. Captures only [orders], [onLocationFilter] and [s]; the
 * chip is selected when no location is selected.
 */
internal class LazyLocationChipsAllItem(
    private val orders: OrdersState,
    private val onLocationFilter: (String?) -> Unit,
    private val s: Strings,
) : Function3<LazyItemScope, m_2, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: m_2,
        changed: Int,
    ) {
        // Selected exactly when no location id is set, which matches the null that this chip's
        // handler sends.
        val selected = orders.selectedLocationId == null
        // Throws ClassCastException if the composer is not a p_2.
        val composerImpl = composer as p_2
        composerImpl.a0(2060134370)
        // Remembers the click handler, keyed on onLocationFilter
        val filterChanged = composerImpl.h(onLocationFilter)
        var remembered = composerImpl.Q()
        // A new LazyLocationChipsAllFilter is built and stored through m0 only when h reports a
        // changed onLocationFilter or Q returns q0.l_2.a; otherwise the object Q returned is
        // reused.
        if (filterChanged || remembered === q0.l_2.a) {
            remembered = LazyLocationChipsAllFilter(onLocationFilter)
            composerImpl.m0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        composerImpl.u(false)
        D0_2.c(
            selected,
            onClick,
            f_2.b(composerImpl, 2108798346, LazyLocationChipsAllLabel(s)),
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            composerImpl,
            384,
            0,
            4088,
        )
    }
}
