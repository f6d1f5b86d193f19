/*
 * Opens a stocktake journal for the entered name and the session's current item id, puts any
 * JournalException message into errorState, then sets doneState to false in either case.
 */
package app.stocktake

import app.dispatch.ItemList
import app.state.MutableState2
import app.sync2.JournalException

class JournalSaveJob(
    private val repository: StocktakeRepository,
    private val session: ItemList,
    private val overwrite: Boolean,
    private val nameState: MutableState2<String>,
    private val keyState: MutableState2<String>,
    private val errorState: MutableState2<String>,
    private val doneState: MutableState2<Boolean>,
) {
    suspend fun save() {
        try {
            repository.open(StocktakeScope(nameState.value, session.current().id), overwrite, keyState.value)
        } catch (e: JournalException) {
            // The fixed fallback text keeps the error non-empty when the exception has no message.
            errorState.value = e.message ?: "journal"
        }
        doneState.value = false
    }
}
