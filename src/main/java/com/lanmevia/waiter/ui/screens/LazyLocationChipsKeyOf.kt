package com.lanmevia.waiter.ui.screens

import app.orders2.LocationInfo

/**
 * Maps an index of [items] to the [key] of the location at that index.
 */
class LazyLocationChipsKeyOf(
    private val key: (LocationInfo) -> Any,
    private val items: List<LocationInfo>,
) : Function1<Int, Any?> {
    /**
     * index must be in 0 until items.size, or get throws. Compose lazy lists also require every
     * key to be unique.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
