package app.pos

import app.orders2.ApiClient
import java.io.FileNotFoundException
import kotlin.coroutines.cancellation.CancellationException

/** A user file as read for the hall panel: [data] is fresh, or the last cached copy when [cached]. */
data class CdnResult<T>(val data: T?, val cached: Boolean = false)

/**
 * Reads [path] from the user data bucket and keeps a copy in [client]'s cache. A missing file gives
 * [empty]; any other failure falls back to the cached copy, and fails only when there is none.
 */
suspend fun <T> fetchWithCache(client: ApiClient, path: String, empty: T, parse: (String) -> T): CdnResult<T> =
    try {
        val text = client.get("data.example", path)
        val value = parse(text)
        client.cache.write(path, text)
        CdnResult(value)
    } catch (e: CancellationException) {
        throw e
    } catch (e: FileNotFoundException) {
        CdnResult(empty)
    } catch (e: Exception) {
        val copy = client.cache.read(path) ?: throw e
        CdnResult(parse(copy), cached = true)
    }
