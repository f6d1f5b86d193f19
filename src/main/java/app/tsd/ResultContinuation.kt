package app.tsd

import app.sync2.CommandActor
import kotlin.coroutines.cancellation.CancellationException

/**
 * Resolves the [CommandActor] from the owner's session store. Returns null
 * when resolving fails.
 */
class ResultContinuation(private val owner: DeviceSyncManager) {
    @Suppress(
        "TooGenericExceptionCaught",
    )
    /**
     * Any Throwable from resolving other than cancellation becomes null, so callers must handle a missing actor.
     */
    suspend operator fun invoke(): CommandActor? = try {
        owner.sessionStore.actor()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        null
    }
}
