package com.lanmevia.waiter.ui.screens

/**
 * `onClick` of the "All" chip in [LazyLocationChips]. Captures only [onLocationFilter] and calls
 * it with `null` (all locations).
 */
internal class LazyLocationChipsAllFilter(
    private val onLocationFilter: (String?) -> Unit,
) : Function0<Unit> {
    /**
     * Passing null clears the location filter, which is what makes this chip, and no per-location
     * chip, the selected one.
     */
    override fun invoke() = onLocationFilter(null)
}
