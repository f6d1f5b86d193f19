package logging

import timber.log.Timber

/** App log lines with the values that tell which peer, provider or step; [warn] is the peer-to-peer layer's. */
object Logger2 {
    fun warn(vararg values: Any?) = Timber.tag("P2P").w(values.joinToString(" "))

    fun w(vararg values: Any?) = warn(*values)

    fun log(vararg values: Any?) = Timber.w(values.joinToString(" "))

    fun debug(vararg values: Any?) = Timber.d(values.joinToString(" "))

    fun info(vararg values: Any?) = Timber.i(values.joinToString(" "))

    fun error(vararg values: Any?) = Timber.e(values.joinToString(" "))

    fun warnFailure(vararg values: Any?) = log(*values)
}
