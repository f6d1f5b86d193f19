/*
 * Serializable service fee that defaults to disabled, type percentage and value 0.0.
 */
package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.orders.ServiceFee")
data class ServiceFee(
    val enabled: Boolean = false,
    val type: String = "percentage",
    val value: Double = 0.0,
) {
    /**
     * The two-argument form turns the fee on: ServiceFee("percentage", 10.0) gives enabled = true.
     */
    constructor(type: String, value: Double) : this(enabled = true, type = type, value = value)
}
