/*
 * Fold step behind CombinedContext.plus: each incoming element first removes any element with its
 * key from the accumulator, so the newer one wins, and is then pushed on top.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext as FiscalServiceHolder
import kotlin.coroutines.CoroutineContext.Element as Hello
import kotlin.coroutines.ContinuationInterceptor as EntityRecordHolder
import kotlin.coroutines.ContinuationInterceptor as AccountStore
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Fold step used when combining contexts: adds [Hello] elements one by one and keeps
 * the element under [EntityRecordHolder] outermost.
 */
internal object ContextFolder : (FiscalServiceHolder, Hello) -> FiscalServiceHolder {
    override fun invoke(acc: FiscalServiceHolder, element: Hello): FiscalServiceHolder {
        val removed = acc.minusKey(element.key)
        return when {
            removed === EmptyContext || removed === EmptyCoroutineContext -> element
            else -> {
                val interceptor = removed[EntityRecordHolder] as AccountStore?
                when (interceptor) {
                    null -> CombinedContext(element, removed)
                    else -> {
                        val left = removed.minusKey(EntityRecordHolder)
                        when {
                            left === EmptyContext || left === EmptyCoroutineContext -> CombinedContext(interceptor, element)
                            else -> CombinedContext(
                                interceptor,
                                CombinedContext(element, left)
                            )
                        }
                    }
                }
            }
        }
    }
}
