/*
 * Coroutine body that runs AuthCalls.fetchDelete on source and returns its result. It is a
 * two-state machine: the first resume makes the call with this job as continuation. If the call
 * suspends, the suspension marker goes back to the caller and the next resume delivers the value.
 * invoke always starts a fresh copy at state 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.push

import app.auth.AuthRepository
import app.auth.calls.AuthCalls
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class FetchDeleteJob(private val source: AuthRepository, completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    // 0 before the call, 1 once it has suspended and is resumed with its result.
    private var label = 0

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                label = 1
                // Calling the suspend reference through Function2 passes this job as the hidden
                // continuation argument.
                return (AuthCalls::fetchDelete as Function2<AuthRepository, Continuation<Any?>, Any?>)(source, this)
            }
            1 -> {
                result.throwOnFailure()
                return result.value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Any?> = FetchDeleteJob(source, completion as Continuation<Any?>)

    override fun invoke(completion: Continuation<Any?>): Any? = (create(completion) as FetchDeleteJob).invokeSuspend(kotlin.Result.success(Unit))
}
