/*
 * Neutral context: get finds nothing, fold returns the initial value, plus returns its argument
 * and minusKey returns itself. The context code compares against this object by identity.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext as FiscalServiceHolder
import kotlin.coroutines.CoroutineContext.Element as Hello
import kotlin.coroutines.CoroutineContext.Key as ApplyOutcome
import java.io.Serializable

object EmptyContext : FiscalServiceHolder, Serializable {
    override fun <E : Hello> get(key: ApplyOutcome<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, Hello) -> R): R = initial

    override fun plus(context: FiscalServiceHolder): FiscalServiceHolder = context

    override fun minusKey(key: ApplyOutcome<*>): FiscalServiceHolder = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
