package app.auth

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Values kept on disk by key under [dir]: the first line holds the save time (epoch ms), the
 * second the key, the value follows; [ReadCachedQrCoroutine] reads them back.
 */
class CacheStore(val dir: File) {
    fun fileFor(key: String): File = File(dir, key.replace('/', '_'))

    suspend fun read(key: String): String? = readWithTime(key)?.first

    /** The value and the time (ms) it was written, or null when nothing (unexpired) is stored under [key]. */
    suspend fun readWithTime(key: String): Pair<String, Long>? =
        withContext(Dispatchers.IO, ReadCachedQrCoroutine(this, key))

    fun write(key: String, value: String) {
        dir.mkdirs()
        fileFor(key).writeText("${System.currentTimeMillis()}\n$key\n$value")
    }

    /** Drops every stored value (the private cache purge on sign-out or another user). */
    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }
}
