package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

/**
 * Открыть настройку ключей голосов: закрываем настройки и поднимаем оверлей ключей
 * голосов. Остальной UI не трогаем.
 */
internal class OpenVoiceKeys(
    private val showSettingsDelegate: MutableState<Boolean>,
    private val showVoiceKeysDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Settings close first, so this action never leaves both overlays shown.
        showSettingsDelegate.value = false
        showVoiceKeysDelegate.value = true
    }
}
