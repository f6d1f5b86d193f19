/*
 * Turns an item-based key function into the index-based key lambda for LazyListScope.items by
 * indexing into the same item list.
 */
package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.data.CdnMenuItem

internal class ItemKeyProvider(
    private val key: (item: CdnMenuItem) -> Any,
    private val items: List<CdnMenuItem>,
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
