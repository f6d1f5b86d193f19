/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package com.lanmevia.waiter.ui.screens

internal class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
