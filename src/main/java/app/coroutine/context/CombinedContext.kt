/*
 * Immutable left-leaning list of context elements: each node holds one element and a left tail
 * that is another node or a final single context. Lookups walk from the newest head leftwards,
 * fold visits the oldest element first, and plus delegates to ContextFolder so that same-key
 * elements are replaced. Equality ignores order.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext as FiscalServiceHolder
import kotlin.coroutines.CoroutineContext.Element as Hello
import kotlin.coroutines.CoroutineContext.Key as ApplyOutcome
import java.io.Serializable
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    private val element: Hello,
    private val left: FiscalServiceHolder
) : FiscalServiceHolder, Serializable {
    /**
     * Walks the chain in a loop rather than by recursion, and the first match from the head wins.
     */
    override fun <E : Hello> get(key: ApplyOutcome<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Hello) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun plus(context: FiscalServiceHolder): FiscalServiceHolder =
        if (context === EmptyContext) this else context.fold<FiscalServiceHolder>(this, ContextFolder)

    /**
     * Keeps identity where nothing changes: if no element has the key, the same node is returned,
     * and a node whose tail empties collapses to its bare element.
     */
    override fun minusKey(key: ApplyOutcome<*>): FiscalServiceHolder {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyContext || newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * Counts the final tail as one element, so node(C, node(B, A)) gives 3.
     */
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Hello): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as Hello)
            }
        }
    }

    /**
     * Order-independent: contexts holding the same elements in different orders compare equal, and
     * hashCode, a sum of element hashes, agrees with this.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
