/*
 * Coroutine body that resolves host to all of its addresses and converts each one with
 * toHostAddress. invoke copies the job onto the given continuation and runs invokeSuspend at once.
 * The body never suspends, so the lookup blocks whichever thread calls invoke and the list is
 * returned directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.net

import aws.smithy.kotlin.runtime.net.toHostAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import java.net.InetAddress

class ResolveHostJob(
    private val host: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()

        // If the host cannot be resolved, getAllByName throws UnknownHostException, which
        // propagates to the caller.
        return InetAddress.getAllByName(host)
            .map { it.toHostAddress() }
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Any?> = ResolveHostJob(host, completion as Continuation<Any?>)

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Any?>,
    ): Any? = (create(scope, completion) as ResolveHostJob).invokeSuspend(Result.success(Unit))
}
