/*
 * Holds a bill's heading; only locationName is never null.
 */
package app.bill

data class BillHeader(
    val locationName: String,
    val tableName: String?,
    val orderNumber: Int?,
    val waiterName: String?,
)
