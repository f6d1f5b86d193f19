/*
 * Holds a waiter call's state; each field has a default, so an empty object decodes to an inactive
 * call.
 */
package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.orders.WaiterCall")
data class WaiterCall(
    val active: Boolean = false,
    val timestamp: String? = null,
    val dismissedAt: String? = null,
    val reason: String? = null,
    val language: String? = null,
)
