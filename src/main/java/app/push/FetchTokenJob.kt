package app.push

import app.auth.AuthRepository
import app.coroutine.context.Continuation
import app.coroutine.jvm.SuspendLambda
import app.core.throwOnFailure
import app.function.Function1

class FetchTokenJob(private val source: AuthRepository, completion: Continuation<Any?>?) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    // 0 before the call, 1 once it has suspended and is resumed with its result.
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                throwOnFailure(result)
                label = 1
                // If getBrand suspends, it returns the suspension marker and this job is resumed
                // later with label 1. Otherwise its value is returned here at once.
                return source.getBrand(this)
            }
            1 -> {
                throwOnFailure(result)
                return result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Any?> = FetchTokenJob(source, completion as Continuation<Any?>)

    /**
     * Each invoke runs a fresh copy made by create, so the label is never shared between calls.
     */
    override fun invoke(completion: Continuation<Any?>): Any? = (create(completion) as FetchTokenJob).invokeSuspend(Unit)
}
