package app.push

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * `InvocationHandler` for reflectively created listener proxies: passes the arguments of every
 * listener call to [callback] and ignores the methods declared by `Object`.
 */
public class ListenerProxyHandler(
    val callback: (Array<Any?>?) -> Unit,
) : InvocationHandler {
    /**
     * Returns null for listener calls, so proxied listener methods must return void or a reference type. A
     * null for a primitive return throws.
     */
    override fun invoke(
        proxy: Any?,
        method: Method,
        args: Array<Any?>?,
    ): Any? = if (method.declaringClass == Any::class.java) {
        // Calls to equals, hashCode and toString are not forwarded to callback.
        when (method.name) {
            "equals" -> proxy === args?.getOrNull(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "ListenerProxy@" + Integer.toHexString(System.identityHashCode(proxy))
            else -> null
        }
    } else {
        callback(args)
        null
    }
}
