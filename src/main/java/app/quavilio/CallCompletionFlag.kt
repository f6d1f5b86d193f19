package app.quavilio

import app.network.CallWatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Raises a flag on both call events; [kind] 0 and 1 hold the flag directly as an
 * [AtomicBoolean], any other kind holds it inside a [CallWatch].
 */
class CallCompletionFlag(
    private val kind: Int,
    private val target: Any,
) : mb.w_2() {

    /**
     * Nothing here clears the flag, so it only records that either event happened. A target that
     * does not match kind throws ClassCastException.
     */
    override fun requestBodyEnd(call: rb.o_2, byteCount: Long) {
        when (kind) {
            0 -> (target as AtomicBoolean).set(true)
            1 -> (target as AtomicBoolean).set(true)
            else -> (target as CallWatch).triggered.set(true)
        }
    }

    override fun responseHeadersStart(call: rb.o_2) {
        when (kind) {
            0 -> (target as AtomicBoolean).set(true)
            1 -> (target as AtomicBoolean).set(true)
            else -> (target as CallWatch).triggered.set(true)
        }
    }
}
