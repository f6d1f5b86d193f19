/*
 * A guest's waiter call for one order, with optional language, reason and timestamp.
 */
package app.orders2

data class GuestWaiterCall(
    val orderId: String,
    val active: Boolean,
    val language: String?,
    val reason: String?,
    val timestamp: String?,
)
