/*
 * Maps a row index to the content type of the item at that index.
 */
package com.lanmevia.waiter.ui.screens

class TablePickerItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(items[index])
    }
}
