package app.tsd

/** Suspending call for the owner's ID token without forcing a refresh. */
class CloseContinuation(private val owner: DeviceSyncManager) {
    /**
     * Passes forceRefresh = false. Client exceptions propagate to the caller.
     */
    suspend operator fun invoke() = owner.networkClient.getIdToken(forceRefresh = false)
}
