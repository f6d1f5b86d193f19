/*
 * Holds a cell code and a warehouse id that may be null.
 */
package app.picking

data class Cell(
    val code: String,
    val warehouseId: String?,
)
