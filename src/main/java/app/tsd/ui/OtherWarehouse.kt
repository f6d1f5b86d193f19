/*
 * Value holder for one warehouse id, compared and hashed by it.
 */
package app.tsd.ui

data class OtherWarehouse(
    val warehouseId: String
)
