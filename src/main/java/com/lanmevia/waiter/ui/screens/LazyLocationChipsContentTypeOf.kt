package com.lanmevia.waiter.ui.screens

import app.orders2.LocationInfo

/**
 * Maps an index of [items] to the [contentType] of the location at that index.
 */
class LazyLocationChipsContentTypeOf(
    private val contentType: (LocationInfo) -> Any?,
    private val items: List<LocationInfo>,
) : Function1<Int, Any?> {
    /**
     * This uses the same index range as LazyLocationChipsKeyOf, and returns the result unchanged,
     * including null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
