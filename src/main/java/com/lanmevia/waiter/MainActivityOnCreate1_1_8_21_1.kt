/*
 * Sets the shared scanning flag to true each time it is invoked.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

class MainActivityOnCreate1_1_8_21_1(
    private val scanning: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { scanning.value = true }
}
