/*
 * Continuation frame for SyncSession.pair: resuming it saves the result and calls pair again with
 * this frame.
 */
package app.lan

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.serialization.json.JsonObject

internal class PairingSuspendFrame(
    private val owner: SyncSession,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    private var session: SyncSession? = null
    private var peer: Peer? = null
    private var json: JsonObject? = null
    private var ref: Any? = null
    private var lock: Any? = null
    private var result: Any? = null
    private var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label, keeping its low bits, before pair is re-entered with null
        // arguments.
        this.label = this.label or Int.MIN_VALUE
        return this.owner.pair(null, null, this)
    }
}
