/*
 * Pairs a supplier id with its name for the supplier input.
 */
package app.sync3

data class SupplierRef(
    val id: String,
    val name: String,
)
