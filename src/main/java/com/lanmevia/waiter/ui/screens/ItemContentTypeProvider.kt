/*
 * Adapts an item-based contentType function to the index-based lambda that LazyListScope.items
 * expects, by looking up the item in the given list.
 */
package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.data.CdnMenuItem

internal class ItemContentTypeProvider(
    private val contentType: ((item: Any?) -> Any?),
    private val items: List<CdnMenuItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
