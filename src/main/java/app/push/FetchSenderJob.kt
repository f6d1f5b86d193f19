/*
 * Coroutine body that calls getIdToken on source with false and returns its result, working like
 * the fetchDelete job. State 0 makes the call and, if it suspends, returns the suspension marker.
 * State 1 rethrows a failed resume or returns the delivered value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.push

import app.auth.AuthRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class FetchSenderJob(private val source: AuthRepository, completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    // 0 before the call, 1 once it has suspended and is resumed with its result.
    private var label = 0

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                label = 1
                return (AuthRepository::getIdToken as Function3<AuthRepository, Boolean, Continuation<Any?>, Any?>)(source, false, this)
            }
            1 -> {
                result.throwOnFailure()
                return result.value
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Each copy gets its own label starting at 0, so a job built by create runs the call once.
     */
    override fun create(completion: Continuation<*>): Continuation<Any?> = FetchSenderJob(source, completion as Continuation<Any?>)

    override fun invoke(completion: Continuation<Any?>): Any? = (create(completion) as FetchSenderJob).invokeSuspend(kotlin.Result.success(Unit))
}
