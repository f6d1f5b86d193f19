/*
 * Callback that writes false into the showSettings Compose state it was given.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class ShowSettingsClose(
    private val showSettings: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
    }
}
