/*
 * Parses the given scan events with the session's options, drops those that fail to parse, and
 * stores the repository's matches for the current product in resultState.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.obveren.SessionState

private class ItemsLoader(
    private val source: SessionState,
    private val repository: ResolveService,
    private val items: List<ScanEvent>,
    private val valueState: MutableState<StProduct>,
    private val resultState: MutableState<BoxResult>,
) {
    suspend fun load() {
        val options = source.parseOptions()
        val parsed = items.mapNotNull { it.parse(options) }
        val p = valueState.value
        resultState.value = repository.collectMatches(ArrayList(parsed), p)
    }
}
