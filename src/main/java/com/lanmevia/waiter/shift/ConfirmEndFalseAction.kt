/*
 * No-argument callback that sets confirmEnd to false, recomposing anything reading that state.
 */
package com.lanmevia.waiter.shift

import androidx.compose.runtime.MutableState

class ConfirmEndFalseAction(private val confirmEnd: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmEnd.value = false
    }
}
