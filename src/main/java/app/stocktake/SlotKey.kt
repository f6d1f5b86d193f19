/*
 * Grouping key for events, with absent cells and zones stored as empty strings.
 */
package app.stocktake

data class SlotKey(val productId: String, val cell: String, val zone: String)
