/*
 * No-argument callback that passes false to setCancelBlocked for the cancelBlocked state it was
 * built with.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

// Dismisses the "cancel blocked" dialog.
class ClearCancelBlocked(
    private val cancelBlocked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setCancelBlocked(cancelBlocked, false)
    }
}
