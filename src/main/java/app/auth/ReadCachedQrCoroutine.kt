package app.auth

import kotlinx.coroutines.CoroutineScope

/**
 * Reads a cached QR entry: the first line holds the save time in epoch millis, the payload follows
 * the second line. Returns the payload and its save time, or null; unreadable, malformed or expired
 * files are deleted.
 */
internal class ReadCachedQrCoroutine @JvmOverloads constructor(private val log: CacheStore, private val addAll: String) : suspend (CoroutineScope) -> Pair<String, Long>? {
    override suspend fun invoke(scope: CoroutineScope): Pair<String, Long>? {
        val isLoggable = log.fileFor(addAll)
        if (!isLoggable.exists()) return null
        // A file that cannot be read is deleted, so later calls do not retry it.
        val uuid = runCatching { isLoggable.readText(Charsets.UTF_8) }.getOrNull()
            ?: run { isLoggable.delete(); return null }
        val firstNewline = uuid.indexOf('\n')
        if (firstNewline < 0) { isLoggable.delete(); return null }
        // For "5000\nx\nabc" this returns ("abc", 5000); the second line is skipped.
        val initialUpdateLoaded = uuid.substring(0, firstNewline).toLongOrNull()
            ?: run { isLoggable.delete(); return null }
        // Entries older than 14 days are discarded
        if (System.currentTimeMillis() - initialUpdateLoaded > 1209600000L) {
            isLoggable.delete()
            return null
        }
        // A file without a second line break is treated as malformed and deleted.
        val secondNewline = uuid.indexOf('\n', startIndex = firstNewline + 1)
        if (secondNewline < 0) { isLoggable.delete(); return null }
        return Pair(uuid.substring(secondNewline + 1), initialUpdateLoaded)
    }
}
