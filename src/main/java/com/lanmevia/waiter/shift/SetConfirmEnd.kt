/*
 * Sets the shared confirmEnd state to true each time it is invoked.
 */
package com.lanmevia.waiter.shift

import androidx.compose.runtime.MutableState

class SetConfirmEnd(private val confirmEnd: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmEnd.value = true
    }
}
