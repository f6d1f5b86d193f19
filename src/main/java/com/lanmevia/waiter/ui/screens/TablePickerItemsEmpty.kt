/*
 * Returns null for any item it is given.
 */
package com.lanmevia.waiter.ui.screens

object TablePickerItemsEmpty : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
