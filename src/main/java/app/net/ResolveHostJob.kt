package app.net

import app.coroutine.context.Continuation
import app.coroutine.jvm.SuspendLambda
import app.coroutine.scope.CoroutineScope
import app.core.throwOnFailure
import app.function.Function2
import app.inet.fromInetAddress
import java.net.InetAddress

class ResolveHostJob(
    private val host: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invokeSuspend(result: Any?): Any? {
        throwOnFailure(result)

        // getAllByName blocks on a DNS lookup and throws UnknownHostException when nothing
        // resolves; every returned address is converted, keeping the resolver's order.
        return InetAddress.getAllByName(host)
            .map { fromInetAddress(it) }
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Any?> = ResolveHostJob(host, completion as Continuation<Any?>)

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Any?>,
    ): Any? = (create(scope, completion) as ResolveHostJob).invokeSuspend(Unit)
}
