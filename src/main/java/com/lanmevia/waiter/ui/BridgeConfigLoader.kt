package com.lanmevia.waiter.ui

import peldarel.BridgeConfig
import kotlin.coroutines.cancellation.CancellationException

internal class BridgeConfigLoader(private val viewModel: WaiterViewModel) {
    // Loads the ticket-sync bridge config, or null if loading fails.
    suspend fun load(): BridgeConfig? =
        try {
            viewModel.peldaRelPrefs.loadBridge()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other thrown error becomes null here, so callers cannot tell which failure happened.
            null
        }
}
