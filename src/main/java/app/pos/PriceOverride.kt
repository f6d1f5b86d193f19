/*
 * Value record pairing a price with a reason and optional at and by.
 */
package app.pos

data class PriceOverride(val price: Double, val reason: String, val at: String?, val by: String?)
