/*
 * A suspend function object that asks the repository to fetch the session, but only if the given
 * Compose flag is true when invoked.
 */
package app.stocktake

import kotlinx.coroutines.CoroutineScope

class StocktakeSyncCollector(
    private val state: androidx.compose.runtime.MutableState<Boolean>,
    private val viewModel: StocktakeRepository,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope): Unit {
        if (state.value) {
            // runCatching catches any failure from fetchSession, including cancellation, and
            // discards the result, so the caller sees no error.
            runCatching { viewModel.fetchSession() }
        }
    }
}
