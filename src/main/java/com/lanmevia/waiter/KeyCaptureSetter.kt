/*
 * Callback that stores the given key-event handler on the activity as its pending key capture,
 * overwriting any handler already stored there.
 */
package com.lanmevia.waiter

import android.view.KeyEvent

internal class KeyCaptureSetter(
    private val activity: MainActivity,
) : ((KeyEvent) -> Boolean) -> Unit {
    override fun invoke(onKey: (KeyEvent) -> Boolean) {
        activity.pendingKeyCapture = onKey
    }
}
