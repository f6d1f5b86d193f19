package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import app.orders2.LocationInfo
import app.orders2.OrdersState
import app.dispatch2.D0_2
import q0.*
import y0.f_2

/**
 * Per-location chip of [LazyLocationChips]. Captures only [items], [orders] and
 * [onLocationFilter]; receives the index into [items]. The chip is selected when its location is
 * the selected one.
 */
class LazyLocationChipsItemContent(
    private val items: List<LocationInfo>,
    private val orders: OrdersState,
    private val onLocationFilter: (String?) -> Unit,
) : Function4<LazyItemScope, Int, m_2, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: m_2,
        changed: Int,
    ) {
        // index must be a valid position in items, or get throws.
        val loc = items[index]
        val composerImpl = composer as p_2
        composerImpl.a0(-560200406)
        D0_2.c(
            orders.selectedLocationId == loc.id,
            LazyLocationChipFilter(onLocationFilter, loc),
            f_2.b(composerImpl, 1599140827, LazyLocationChipLabel(loc)),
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
        composerImpl.u(false)
    }
}
