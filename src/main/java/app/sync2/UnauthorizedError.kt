/*
 * Delivery outcome holding an error text; toString prints Unauthorized(...).
 */
package app.sync2

public data class UnauthorizedError(val error: String) : DeliveryOutcome {
    override fun toString(): String = "Unauthorized(error=$error)"
}
