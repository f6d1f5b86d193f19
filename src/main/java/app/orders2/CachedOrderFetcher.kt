package app.orders2

private class CachedOrderFetcher(
    private val ttlMs: Long = 400L,
    private val nowProvider: () -> Long = { System.currentTimeMillis() },
    private val fetch: suspend () -> Order?,
) {
    private var cached: Result<Order?>? = null
    private var lastFetchedAt: Long = Long.MIN_VALUE

    // Reuses the last result if it was fetched at or after sinceTime; otherwise waits briefly and fetches again.
    suspend fun refreshIfStale(sinceTime: Long): Result<Order?> {
        val current = cached
        // With nothing cached yet, this always fetches, whatever sinceTime is.
        if (current != null && lastFetchedAt >= sinceTime) return current
        kotlinx.coroutines.delay(ttlMs)
        // The time is taken before the fetch, so the result counts as fresh for any sinceTime up
        // to the fetch start.
        val fetchedAt = nowProvider()
        // Failures are cached and returned just like successes.
        val result = runCatching { fetch() }
        result.exceptionOrNull()?.let { if (it is kotlin.coroutines.cancellation.CancellationException) throw it }
        lastFetchedAt = fetchedAt
        cached = result
        return result
    }

    companion object
}
