package app.lan

import java.io.File
import kotlinx.coroutines.delay

/**
 * Keeps the location's bridge endpoints current: fetches them, caches them in [cacheFile], asks for
 * a queue pass when they change, and refreshes the courier, once a minute.
 */
class BridgeSync(
    private val cacheFile: File,
    private val onChanged: () -> Unit,
    private val fetch: suspend () -> Any?,
    private val store: () -> LanSessionStore,
    private val courier: () -> Courier,
    private val refresh: suspend () -> Unit,
) {
    suspend fun run() {
        while (true) {
            val endpoints = runCatching { fetch() }.getOrNull() as? String
            if (endpoints != null && endpoints != cacheFile.takeIf { it.exists() }?.readText()) {
                cacheFile.parentFile?.mkdirs()
                cacheFile.writeText(endpoints)
                onChanged()
            }
            runCatching { refresh() }
            delay(60_000L)
        }
    }
}
