package app.pos

import kotlinx.coroutines.delay

/** Waits 300 ms, then persists the current UI state. */
internal suspend fun OrderCheckoutViewModel.refreshDelay() {
    // Reads the state after the delay, so changes made meanwhile are persisted too.
    delay(300)
    persist(_uiState.value)
}
