package app.stocktake

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Background sync while a session is open: every 2 s it pushes the queued
 * events; on every eighth tick, when [syncEnabled] is on, it also reconciles
 * and reloads the recounts. Failures are ignored so the loop keeps running.
 */
internal class RetryCoroutine(

    private val stateFlow: MutableState<StocktakeState>,
    private val service: StocktakeRepository,
    private val syncEnabled: MutableState<Boolean>,

    ) {
    suspend operator fun invoke() {
        // The session is checked only once, so the loop keeps running if the session closes later.
        if (stateFlow.value.sessionId == null) {
            return
        }
        var i = 0
        while (true) {
            try {
                service.syncEvents()
            } catch (e: Throwable) {
                Result.failure<Unit>(e)
            }
            // i starts at 0, so this runs on the first pass and then every 16 s (8 × 2 s).
            if (syncEnabled.value && i % 8 == 0) {
                try {
                    service.reconcile()
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
                // A failed reconcile still lets the recounts load.
                try {
                    service.loadRecounts()
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
            }
            i++
            delay(2000L)
        }
    }
}
