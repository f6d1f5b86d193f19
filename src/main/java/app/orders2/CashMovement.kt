/*
 * Serializable record of one cash movement. Every field has a default, so JSON that leaves out a
 * key still decodes.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class CashMovement(
    val id: String = "",
    val type: String = "",
    val amount: Double = 0.0,
    val reason: String? = null,
    val by: CashierRef? = null,
    val at: String? = null
)
