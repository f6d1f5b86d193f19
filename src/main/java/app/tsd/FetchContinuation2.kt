package app.tsd

/** Suspending call to the owner's network client for the brand. */
class FetchContinuation2(private val owner: DeviceSyncManager) {
    /**
     * Exceptions from currentBrand propagate to the caller unchanged.
     */
    suspend operator fun invoke() = owner.networkClient.currentBrand()
}
