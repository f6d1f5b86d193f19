/*
 * Stock figures for one warehouse, with optional name, price and currency.
 */
package app.scan2

data class WarehouseStock(
    val whId: String,
    val name: String?,
    val qty: Double,
    val reserved: Double,
    val available: Double,
    val current: Boolean,
    val price: Double?,
    val currency: String?,
)
