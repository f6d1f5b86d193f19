package app.quavilio

import app.network.CallWatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.EventListener

/**
 * Raises a flag on both call events; [kind] 0 and 1 hold the flag directly as an
 * [AtomicBoolean], any other kind holds it inside a [CallWatch].
 */
class CallCompletionFlag(
    private val kind: Int,
    private val target: Any,
) : EventListener() {

    /**
     * Nothing here clears the flag, so it only records that either event happened. A target that
     * does not match kind throws ClassCastException.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        when (kind) {
            0 -> (target as AtomicBoolean).set(true)
            1 -> (target as AtomicBoolean).set(true)
            else -> (target as CallWatch).triggered.set(true)
        }
    }

    override fun responseHeadersStart(call: Call) {
        when (kind) {
            0 -> (target as AtomicBoolean).set(true)
            1 -> (target as AtomicBoolean).set(true)
            else -> (target as CallWatch).triggered.set(true)
        }
    }
}
