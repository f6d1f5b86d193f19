package app.tsd.ui

import app.obveren.SessionState
import app.stocktake.StocktakeRepository
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * If a session is open when started, syncs events every two seconds and, while online,
 * reconciles on every eighth tick. Failures of either call are ignored.
 */
internal class ProductSearchPoller(
    private val state: SessionState,
    private val productState: MutableState<CellCountState>,
    private val repository: StocktakeRepository,
) {
    internal suspend fun run() {
        // Without an open session this returns at once and never polls.
        if (productState.value.sessionId == null) return
        var tick = 0
        // The loop ends only when the calling coroutine is cancelled, which interrupts delay.
        while (true) {
            runCatching { repository.syncEvents() }
            // tick starts at 0, so an online first pass reconciles at once, then every 16 s (8
            // ticks × 2000 ms).
            if (state.online.value && tick % 8 == 0) {
                runCatching { repository.reconcile() }
            }
            tick += 1
            delay(2000L)
        }
    }
}
