/*
 * Callback that writes false into the showVoiceKeys Compose state it was given.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class HideVoiceKeys(
    private val showVoiceKeys: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showVoiceKeys.value = false
    }
}
