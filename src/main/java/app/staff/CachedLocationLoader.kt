package app.staff

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Кэширует результат [fallback] по ключу из [primary] на [maxAgeMillis];
 * загрузка идёт под мьютексом.
 */
class CachedLocationLoader(
    private val primary: suspend () -> String,
    private val fallback: suspend () -> String,
    private val maxAgeMillis: Long,
) {
    private val clock: () -> Long = System::currentTimeMillis
    @Volatile private var cachedEntry: Entry? = null
    private val mutex = Mutex()

    suspend fun load(): String {
        val cfg = primary()
        getCached(cfg)?.let { return it }
        mutex.withLock {
            // Double-checked: пока ждали лок, другой дельегат мог уже положить — берём его.
            getCached(cfg)?.let { return it }
            // The timestamp is taken after fallback returns, so age counts from then.
            return fallback().also { cachedEntry = Entry(clock.invoke(), cfg, it) }
        }
    }

    /**
     * Valid only while age is in [0, maxAgeMillis): stored at 1000 with 5000 hits through 5999; a
     * clock moved back or maxAgeMillis ≤ 0 always misses.
     */
    fun getCached(cfg: String): String? =
        cachedEntry?.takeIf { it.delegate == cfg && clock.invoke() - it.counter in 0..<maxAgeMillis }?.key

    private class Entry(val counter: Long, val delegate: String, val key: String)
}
