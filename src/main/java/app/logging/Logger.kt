package app.logging

import timber.log.Timber

/** The LAN session's log; lines go to Timber under the "lan" tag. */
object Logger {
    fun debug(vararg parts: Any?) = Timber.tag("lan").d(parts.joinToString(" "))

    fun warn() = Timber.tag("lan").w("step failed")
}
