package logger

import timber.log.Timber

/** The voice engine's log: each call writes its parts, joined by spaces, to Timber at its level. */
object Logger {
    @JvmStatic
    fun d(vararg parts: Any?) = Timber.d(parts.joinToString(" "))

    @JvmStatic
    fun w(vararg parts: Any?) = Timber.w(parts.joinToString(" "))

    @JvmStatic
    fun e(vararg parts: Any?) = Timber.e(parts.joinToString(" "))
}
