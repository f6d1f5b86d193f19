/*
 * Runs a product search for the trimmed query text and publishes up to 30 matches into the result
 * state.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.tsd.TsdProduct

/** Search products for the query and update matches */
class LoadMatchesJob(
    private val state: SessionState,
    private val queryState: MutableState<String>,
    private val resultState: MutableState<List<TsdProduct>>,
) {
    suspend fun run() {
        val q = queryState.value.trim()
        // Under two characters, for example " a" after trimming, the results are cleared without
        // searching.
        resultState.value = if (q.length < 2) emptyList()
        else state.snapshot.searchProduct(state.scope, q, 30)
    }
}
