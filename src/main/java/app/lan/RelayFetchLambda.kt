/*
 * Suspend function object that loads from the LanFeedStore; it ignores the coroutine scope
 * argument.
 */
package app.lan

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

internal class RelayFetchLambda(
    private val handler: LanFeedStore,
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? = handler.load()
}
