/*
 * Maps a row index to the key computed for items[index].
 */
package com.lanmevia.waiter.ui.screens

class TablePickerItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return this.key.invoke(items[index])
    }
}
