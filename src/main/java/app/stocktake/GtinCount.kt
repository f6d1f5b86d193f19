/*
 * Pairs a GTIN string with a Long count.
 */
package app.stocktake

data class Content(val gtin: String, val count: Long)
