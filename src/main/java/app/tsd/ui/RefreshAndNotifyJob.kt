/*
 * Suspending job that finishes the cells controller, then tells the session state it has
 * refreshed, strictly in that order.
 */
package app.tsd.ui

import app.obveren.SessionState
import kotlinx.coroutines.CoroutineScope

internal class RefreshAndNotifyJob(
    private val repository: CellsController,
    private val screen: SessionState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.finish()
        screen.onRefreshed()
    }
}
