/*
 * Loads the update named by holder's updId; only a NetworkError result writes the offline text
 * into state, and any other result leaves state unchanged.
 */
package app.marking

import androidx.compose.runtime.MutableState
import app.tsd.NetworkError
import app.marking2.MarkingStrings

class FetchAndSetCode(
    private val repository: MarkingSync,
    private val holder: UpdateItem,
    private val source: MarkingStrings,
    private val state: MutableState<String>,
) {
    suspend fun run() {
        val err = repository.loadUpd(holder.updId)
        if (err is NetworkError) state.value = source.updOffline
    }
}
