package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

// Opens the settings screen; BackAction's SETTINGS case closes it.
class ShowSettingsAction(private val showSettingsDelegate: MutableState<Boolean>) : () -> Unit {
	/**
	 * Setting true while already open leaves the state unchanged.
	 */
	override fun invoke() {
		showSettingsDelegate.value = true
	}
}
