/*
 * Marks an operation with an unclear outcome and carries a detail string.
 */
package app.quavilio

/** Исход операции неясен. */
internal data class UncertainResult(
    val detail: String,
) : PairingListener {
    override fun toString(): String = "Uncertain(detail=$detail)"
}
