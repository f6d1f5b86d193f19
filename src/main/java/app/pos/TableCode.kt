/*
 * Holds a table's identity, location and service-fee settings as immutable values.
 */
package app.pos

data class TableCode(
    val id: String,
    val name: String,
    val locationId: String,
    val serviceFeeEnabled: Boolean,
    val serviceFeeType: String,
    val serviceFeeValue: Double,
)
