package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class ShowSettingsAction(
    private val showSettings: MutableState<Boolean>,
) : Any(), () -> Unit {
    override fun invoke() {
        // Always sets the flag to true; this action never hides the settings again.
        this.setShowSettings(showSettings, true)
    }

    private fun setShowSettings(mutableState: MutableState<Boolean>, b: Boolean) {
        mutableState.value = b
    }
}
