package app.limiter

import android.util.Base64
import app.telemetry.SubmitResult

/**
 * Limits telemetry reports: the same fingerprint once a minute (DUP), at most 30 reports an hour
 * (RATE; native crashes are not held back by it). The state survives restarts through [serialize].
 */
class RateLimiter(saved: String?) {
    private val lastByFingerprint = LinkedHashMap<String, Long>()
    private val recent = ArrayDeque<Long>()

    init {
        try {
            if (saved != null) {
                val parts = String(Base64.decode(saved, Base64.NO_WRAP), Charsets.UTF_8).split('|')
                parts.getOrNull(0)?.split(',')?.filter { it.isNotEmpty() }?.forEach { entry ->
                    val t = entry.substringAfterLast('=').toLongOrNull()
                    if (t != null) lastByFingerprint[entry.substringBeforeLast('=')] = t
                }
                parts.getOrNull(1)?.split(',')?.mapNotNull { it.toLongOrNull() }?.forEach { recent.addLast(it) }
            }
        } catch (_: Exception) {
            lastByFingerprint.clear()
            recent.clear()
        }
    }

    @Synchronized
    fun check(fingerprint: String, native: Boolean, now: Long): SubmitResult {
        while (recent.isNotEmpty() && now - recent.first() >= HOUR_MS) recent.removeFirst()
        val last = lastByFingerprint[fingerprint]
        if (last != null && now - last in 0 until DUP_WINDOW_MS) return SubmitResult.DUP
        if (!native && recent.size >= MAX_PER_HOUR) return SubmitResult.RATE
        lastByFingerprint.remove(fingerprint)
        lastByFingerprint[fingerprint] = now
        while (lastByFingerprint.size > MAX_FINGERPRINTS) lastByFingerprint.remove(lastByFingerprint.keys.first())
        recent.addLast(now)
        return SubmitResult.OK
    }

    @Synchronized
    fun serialize(): String {
        val text = lastByFingerprint.entries.joinToString(",") { "${it.key}=${it.value}" } + "|" + recent.joinToString(",")
        return Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    private companion object {
        const val DUP_WINDOW_MS = 60_000L
        const val HOUR_MS = 3_600_000L
        const val MAX_PER_HOUR = 30
        const val MAX_FINGERPRINTS = 50
    }
}
