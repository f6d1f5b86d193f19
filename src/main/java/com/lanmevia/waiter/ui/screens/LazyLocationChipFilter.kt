package com.lanmevia.waiter.ui.screens

import app.orders2.LocationInfo

/**
 * `onClick` of a per-location chip in [LazyLocationChips]. Captures [onLocationFilter] and [loc],
 * calls with `loc.id`.
 */
internal class LazyLocationChipFilter(
    private val onLocationFilter: (String?) -> Unit,
    private val loc: LocationInfo,
) : Function0<Unit> {
    /**
     * Sends the id of the loc captured at construction, not a fresh lookup by index.
     */
    override fun invoke() = onLocationFilter(loc.id)
}
