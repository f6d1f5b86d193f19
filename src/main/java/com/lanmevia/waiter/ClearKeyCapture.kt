/*
 * Callback that clears the activity's pending key-capture handler by setting it to null.
 */
package com.lanmevia.waiter

internal class ClearKeyCapture(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.pendingKeyCapture = null
    }
}
