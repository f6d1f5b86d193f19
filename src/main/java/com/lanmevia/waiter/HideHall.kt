package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

/** Закрыть оверлей зала — просто гасим флаг, ничего не чистим. */
internal class HideHall(
    private val showHallDelegate: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Calling this with the hall already hidden just leaves the flag false.
     */
    override fun invoke() {
        showHallDelegate.value = false
    }
}
