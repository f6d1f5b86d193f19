package app.orders2

/** The remote side of [ApiClient]: fetches an entry by its bucket-qualified key. */
fun interface RemoteApi {
    suspend fun fetch(key: String): FetchedEntry?
}
