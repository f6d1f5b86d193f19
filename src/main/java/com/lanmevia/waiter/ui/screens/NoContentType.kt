/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.lanmevia.waiter.ui.screens

internal object NoContentType : (Any?) -> Nothing? {
    override fun invoke(index: Any?): Nothing? {
        return null
    }
}
