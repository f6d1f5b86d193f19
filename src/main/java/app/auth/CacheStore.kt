package app.auth

import java.io.File

/** Values kept on disk by key under [dir], each with the time it was written. */
class CacheStore(val dir: File) {
    private fun fileFor(key: String): File = File(dir, key.replace('/', '_'))

    fun read(key: String): String? = readWithTime(key)?.first

    /** The value and the time (ms) it was written, or null when nothing is stored under [key]. */
    fun readWithTime(key: String): Pair<String, Long>? {
        val file = fileFor(key)
        if (!file.isFile) return null
        return runCatching { file.readText() to file.lastModified() }.getOrNull()
    }

    fun write(key: String, value: String) {
        dir.mkdirs()
        fileFor(key).writeText(value)
    }

    /** Drops every stored value (the private cache purge on sign-out or another user). */
    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }
}
