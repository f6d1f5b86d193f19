package app.lan

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/** Runs one sync of [advert], then clears the session's busy flag under its lock, however the sync ends. */
class ResetSyncLambda(
    private val session: SyncSession,
    private val advert: LanAdvert,
    private val docOnly: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {
    /**
     * Cleared in finally, so a failed or cancelled sync never leaves the session marked as
     * syncing.
     */
    suspend fun syncDocument() {
        try {
            session.syncDocument(advert, docOnly.element)
        } finally {
            session.syncLock.withLock {
                session.syncing = false
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        return syncDocument()
    }
}
