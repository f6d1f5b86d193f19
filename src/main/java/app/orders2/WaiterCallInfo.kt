/*
 * Pairs a nullable reason with a nullable timestamp string and has no behaviour.
 */
package app.orders2

data class WaiterCallInfo(
    val reason: String?,
    val timestamp: String?,
)
