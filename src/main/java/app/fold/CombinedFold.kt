/*
 * Joins two Compose Modifier chains into one, so traversals treat the first chain's elements as
 * coming before the second's. all and any short-circuit across the pair, and foldIn runs first
 * then second. toString folds element strings through ErrorJoiner into a bracketed,
 * comma-separated list.
 */
package app.fold

import androidx.compose.ui.Modifier as ElementChain
import androidx.compose.ui.Modifier.Element as ChainElement

class CombinedFold(val first: ElementChain, val second: ElementChain) : ElementChain {
    override fun all(predicate: (ChainElement) -> kotlin.Boolean): kotlin.Boolean =
        first.all(predicate) && second.all(predicate)

    override fun <R> foldIn(initial: R, operation: (R, ChainElement) -> R): R =
        first.foldIn(initial, operation).let { second.foldIn(it, operation) }

    /**
     * foldOut walks from the end, so the second chain is folded first and its result seeds the
     * fold over the first chain.
     */
    override fun <R> foldOut(initial: R, operation: (ChainElement, R) -> R): R =
        second.foldOut(initial, operation).let { first.foldOut(it, operation) }

    override fun any(predicate: (ChainElement) -> kotlin.Boolean): kotlin.Boolean =
        first.any(predicate) || second.any(predicate)

    override fun equals(other: Any?): kotlin.Boolean =
        other is CombinedFold && first == other.first && second == other.second

    override fun hashCode(): Int = second.hashCode() * 31 + first.hashCode()

    override fun toString(): kotlin.String =
        "[${foldIn("", ErrorJoiner.Instance)}]"
}
