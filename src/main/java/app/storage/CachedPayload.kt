package app.storage

/** A locally kept copy: its [body] (null when none) and when it was saved (epoch ms). */
data class CachedPayload(val body: String?, val savedAt: Long)
