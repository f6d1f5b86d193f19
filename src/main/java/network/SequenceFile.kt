package network

import java.io.File

/** A counter kept in [file]: each [next] stores and returns the last value plus one. */
class SequenceFile(private val file: File) {
    @Synchronized
    fun next(): Long {
        val n = (runCatching { file.readText().trim().toLong() }.getOrNull() ?: 0L) + 1
        file.parentFile?.mkdirs()
        file.writeText(n.toString())
        return n
    }
}
