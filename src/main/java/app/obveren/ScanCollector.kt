/*
 * Routes sync store events to EventRouter; if that flow ever completes, run throws
 * ExhaustiveMatchError.
 */
package app.obveren

import kotlinx.coroutines.CoroutineScope

class ScanCollector(private val viewModel: ShellViewModel) {

    suspend fun run(scope: CoroutineScope) {
        this.viewModel.getRuntime().syncEngine.store.events.collect(EventRouter(this.viewModel, 11, scope))
        throw ExhaustiveMatchError(0)
    }
}
