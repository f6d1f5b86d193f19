/*
 * Pairs a line id with a quantity; missing keys decode to empty and zero.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class OrderPartItemRef(
    val lineId: String = "",
    val qty: Double = 0.0,
)
