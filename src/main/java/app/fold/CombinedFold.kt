package app.fold

class CombinedFold(val first: ElementChain, val second: ElementChain) : ElementChain {
    /**
     * && short-circuits, so second is not checked once first fails.
     */
    override fun matches(predicate: (ChainElement) -> kotlin.Boolean): kotlin.Boolean =
        first.matches(predicate) && second.matches(predicate)

    /**
     * Folds all of first before second, so elements come out in first-then-second order.
     */
    override fun <R> fold(initial: R, operation: (R, ChainElement) -> R): R =
        first.fold(initial, operation).let { second.fold(it, operation) }

    override fun equals(other: Any?): kotlin.Boolean =
        other is CombinedFold && first == other.first && second == other.second

    /**
     * Built from both chains, so it stays consistent with equals.
     */
    override fun hashCode(): Int = second.hashCode() * 31 + first.hashCode()

    /**
     * Two elements a, b give "[a, b]"; no elements give "[]".
     */
    override fun toString(): kotlin.String =
        "[${fold("", ErrorJoiner.Instance)}]"
}
