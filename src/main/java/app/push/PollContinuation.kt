/*
 * Keeps the saved locals, counters and result of a suspended poll call on owner; each resume
 * stores the incoming result, flags resultState and calls poll again with this object as its
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation holding the suspended state of [CredentialProviderCompanion.poll]. */
internal class PollContinuation(
    private val owner: CredentialProviderCompanion,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedList: Any? = null
    var savedItem: Any? = null
    var savedTarget: Any? = null
    var savedResult: Any? = null
    var savedState: Any? = null
    var savedRef: kotlin.jvm.internal.v_2? = null
    var savedItems: ArrayList<Any?>? = null
    var savedIndex: Int = 0
    var savedCount: Int = 0
    var result: Result<Any?> = Result.success(null)
    var resultState: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // Or-ing in Int.MIN_VALUE sets only the sign bit, so resultState turns negative while its
        // lower bits stay.
        resultState = resultState or Int.MIN_VALUE
        return owner.poll(0, this)
    }
}
