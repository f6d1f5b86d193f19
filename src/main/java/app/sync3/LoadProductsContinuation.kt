/*
 * Resolves product records for a list of lot hints, reusing already loaded entries and fetching
 * the rest, then publishes them to Compose state.
 */
package app.sync3

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.tsd.TsdProduct

private suspend fun loadProducts(
    items: List<LotHint>,
    existing: Map<String, TsdProduct>,
    deps: SessionState,
    output: MutableState<Map<String, TsdProduct>>
) {
    // Duplicate ids collapse here, so each product is looked up once.
    val ids = items.map { it.productId }.distinct()
    val collected = ArrayList<Pair<String, TsdProduct>>()
    ids.forEach { containerId ->
        val cached = existing[containerId]
        if (cached != null) {
            collected.add(containerId to cached)
        } else {
            val fetched = deps.snapshot.getProductById(deps.scope, containerId)
            // Ids the lookup returns null for are dropped from the result.
            if (fetched != null) collected.add(containerId to fetched)
        }
    }
    // One write after every fetch, so observers never see a partial map.
    output.value = collected.toMap()
}
