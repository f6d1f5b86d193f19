package com.lanmevia.waiter.ui

/**
 * Best-effort device-token registration followed by an inbox refresh.
 * Registration failures are ignored.
 */
internal suspend fun WaiterViewModel.registerDeviceAndRefresh() {
    runCatching { deviceTokens.registerForCurrentUser() }
    // The inbox refresh still runs after a failed or throwing registration attempt.
    refreshFromInbox()
}
