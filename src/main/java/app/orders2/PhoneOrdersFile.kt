/*
 * Serializable order history for one phone number; a missing summary decodes as a
 * PhoneOrdersSummary that is all zeros.
 */
package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.orders.PhoneOrdersFile")
data class PhoneOrdersFile(
    val phone: String? = null,
    val updatedAt: String? = null,
    val summary: PhoneOrdersSummary = PhoneOrdersSummary(),
)
