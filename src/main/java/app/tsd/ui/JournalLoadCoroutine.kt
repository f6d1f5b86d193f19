/*
 * Wraps one journal fetch for the selected label in a suspend function so it can run inside a
 * coroutine. A JournalException becomes a message stored in loadedState.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.i18n2.MessageBundle
import app.obveren.SessionState
import app.sync2.JournalException
import app.tsd.TsdProduct
import kotlinx.coroutines.CoroutineScope

class JournalLoadCoroutine constructor(
    val selectedLabel: String,
    val repository: CellsRepo,
    val deleteRemoteOnClose: Boolean,
    val progressState: MutableState<Boolean>,
    val decoder: SessionState,
    val connectionState: MutableState<Map<String, TsdProduct>>,
    val loadStrings: MessageBundle,
    val loadedState: MutableState<Pair<String, Boolean>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only JournalException is caught here. Any other exception escapes to the calling
            // scope.
            fetchAvoiding(repository, deleteRemoteOnClose, progressState, decoder, connectionState, loadStrings, loadedState, null, selectedLabel, false)
        } catch (ex: JournalException) {
            // Stores the message with true as the second element. If the exception has no message,
            // the text "journal" is used instead.
            loadedState.value = Pair(ex.message ?: "journal", true)
        }
    }
}
