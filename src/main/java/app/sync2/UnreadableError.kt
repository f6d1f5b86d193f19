/*
 * Delivery outcome holding an error text; toString prints Unreadable(...).
 */
package app.sync2

public data class UnreadableError(val error: String) : DeliveryOutcome {
    override fun toString(): String = "Unreadable(error=$error)"
}
