/*
 * Loads from the LanFeedStore and parses the loaded object into a LanIdent; returns null when the
 * load yields nothing.
 */
package app.lan

import app.journal.sync.parseIdentNode
import kotlinx.coroutines.CoroutineScope

internal class SnapshotLambda(
    private val handler: LanFeedStore,
) : suspend (CoroutineScope) -> LanIdent? {
    override suspend fun invoke(scope: CoroutineScope): LanIdent? {
        val earliest = handler.load() ?: return null
        return parseIdentNode(earliest)
    }
}
