/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package com.lanmevia.waiter.ui.screens

internal class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
