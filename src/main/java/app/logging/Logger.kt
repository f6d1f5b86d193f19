package app.logging

import timber.log.Timber

/**
 * A logger by level, as the SLF4J adapters ([AbstractLogger], [LegacyLogger]) implement it. The companion is the LAN
 * session's log; its lines go to Timber under the "lan" tag.
 */
interface Logger {
    fun trace(e: Throwable?, msg: () -> String)

    fun debug(e: Throwable?, msg: () -> String)

    fun warn(e: Throwable?, msg: () -> String)

    fun isEnabled(level: LogLevel): Boolean

    /** The writer for [level]; [NopLogger] when the level is off. */
    fun at(level: LogLevel): LevelLogger

    companion object {
        fun debug(vararg parts: Any?) = Timber.tag("lan").d(parts.joinToString(" "))

        fun warn() = Timber.tag("lan").w("step failed")
    }
}
