package logging

import timber.log.Timber

/** Warnings of the peer-to-peer layer, with the values that tell which peer and step. */
object Logger2 {
    fun warn(vararg values: Any?) = Timber.tag("P2P").w(values.joinToString(" "))

    fun w(vararg values: Any?) = warn(*values)
}
