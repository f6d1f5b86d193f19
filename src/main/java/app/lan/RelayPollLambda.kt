/*
 * Suspend function object that hands its session and connection to SyncSession.handleVersion; the
 * scope argument goes unused.
 */
package app.lan

import kotlinx.coroutines.CoroutineScope

internal class RelayPollLambda(
    private val relay: SyncSession,
    private val source: FrameConnection,
) : suspend (CoroutineScope) -> SubscribeResult? {
    override suspend fun invoke(scope: CoroutineScope): SubscribeResult? =
        SyncSession.handleVersion(relay, source)
}
