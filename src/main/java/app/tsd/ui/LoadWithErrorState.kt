/*
 * Suspending job that asks the cells view model to keep unchanged cells. If that throws a
 * JournalException, its message, or "journal" when it has none, is stored with true as the result.
 * The loading flag is then cleared.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.sync2.JournalException
import kotlinx.coroutines.CoroutineScope

internal class LoadWithErrorState(
    private val session: CellsViewModel,
    private val resultState: MutableState<Pair<String, Boolean>>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            session.keepUnchangedCells()
        } catch (error: JournalException) {
            resultState.value = (error.message ?: "journal") to true
        }
        loadingState.value = false
    }
}
