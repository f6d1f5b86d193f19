/*
 * Resolves a product for a cell code from the cache map first, falling back to the session
 * snapshot without caching the result.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.tsd.TsdProduct

suspend fun lookupCellProduct(
    cellCode: String,
    source: SessionState,
    cacheState: MutableState<Map<String, TsdProduct>>,
): TsdProduct? {
    cacheState.value[cellCode]?.let { return it }
    return source.snapshot.getProductById(source.scope, cellCode)
}
