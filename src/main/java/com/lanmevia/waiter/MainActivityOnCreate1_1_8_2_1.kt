/*
 * Clears the shared qrMode flag by setting it to false whenever invoked.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

class MainActivityOnCreate1_1_8_2_1(
    private val qrMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { qrMode.value = false }
}
