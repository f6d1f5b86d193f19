/*
 * Serializable summary of a location. Only id and name are required, and service charge defaults
 * to disabled with a zero amount.
 */
package app.voice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.voice.LocationCompact")
data class LocationCompact(
    val id: String,
    val name: String,
    val currency: String? = null,
    val serviceChargeEnabled: Boolean = false,
    val serviceCharge: Double = 0.0,
    val serviceChargeType: String? = null,
)
