/*
 * Runs one journal load on the cells view model and clears rememberUser when the load ends
 * normally or with a JournalException.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.sync2.JournalException
import kotlinx.coroutines.CoroutineScope

class LoadJournalLambda(
    val view: CellsViewModel,
    val engineer: List<String>,
    val position: CellsView,
    val flag: Boolean,
    val rememberApplied: MutableState<Pair<String, Boolean>?>,
    val rememberUser: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            view.loadJournal(engineer, position, flag)
        } catch (e: JournalException) {
            // A journal error is reported with its message; loading ends either way.
            rememberApplied.value = (e.message ?: "journal") to true
        }
        // Skipped when loadJournal throws anything other than a JournalException, because that
        // exception propagates and leaves rememberUser set.
        rememberUser.value = false
    }
}
