/*
 * Holds one counted position: a product at an optional cell and zone, with its quantity,
 * subscriber set and event count.
 */
package app.stocktake

data class StocktakeSlot(
    val productId: String,
    val cell: String?,
    val zone: String?,
    val quantity: Double,
    val subscribers: Set<String>,
    val eventCount: Int,
) {
    override fun toString(): String =
        "StSlot(productId=$productId, cell=$cell, zone=$zone, qty=$quantity, subs=$subscribers, events=$eventCount)"
}
