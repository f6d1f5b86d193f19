package app.coroutine.context

import kotlin.coroutines.CoroutineContext as FiscalServiceHolder
import kotlin.coroutines.CoroutineContext.Element as Hello
import kotlin.coroutines.CoroutineContext.Key as ApplyOutcome

/**
 * Base class for [Hello] elements that are identified by a fixed [key].
 */
public abstract class ContextElement(
    public final override val key: ApplyOutcome<*>
) : Hello {
    /**
     * Returns this element combined with [context].
     */
    public final override fun plus(context: FiscalServiceHolder): FiscalServiceHolder {
        return super.plus(context)
    }

    /**
     * Returns the context that is left once the element under [key] is removed.
     */
    public override fun minusKey(key: ApplyOutcome<*>): FiscalServiceHolder {
        return super.minusKey(key)
    }

    /**
     * Returns the element under [key], or null if there is none.
     */
    public override operator fun <E : Hello> get(key: ApplyOutcome<E>): E? {
        return super.get(key)
    }

    /**
     * Applies [operation] to [initial] and this element.
     */
    public final override fun <R>fold(
        initial: R,
        operation: (R, Hello) -> R
    ): R {
        return operation(initial, this)
    }
}
