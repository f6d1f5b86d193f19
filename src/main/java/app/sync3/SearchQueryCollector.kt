/*
 * When the search query is set, passes it with the session actor to the store's promotePhotoUnit.
 * A null query does nothing.
 */
package app.sync3

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

class SearchQueryCollector(
    private val searchQuery: MutableState<String?>,
    private val session: SessionState
) {

    suspend fun collect() {
        val query = searchQuery.value
        if (query != null) {
            session.store.promotePhotoUnit(session.actor, query)
        }
    }
}
