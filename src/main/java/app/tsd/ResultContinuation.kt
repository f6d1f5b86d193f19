package app.tsd

import app.sync2.CommandActor

/**
 * Resolves the [CommandActor] from the owner's session store. Returns null
 * when resolving fails.
 */
class ResultContinuation(private val owner: DeviceSyncManager) {
    @Suppress(
        "TooGenericExceptionCaught",
    )
    /**
     * Any Throwable from resolving becomes null, so callers must handle a missing actor.
     */
    suspend operator fun invoke(): CommandActor? = try {
        owner.sessionStore.actor()
    } catch (_: Throwable) {
        null
    }
}
