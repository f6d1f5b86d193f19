/*
 * Serializable per-phone order totals in which every field has a default, so an absent key decodes
 * to zero or null; the top-level value exposes the serializer generated for it.
 */
package app.orders2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.orders.PhoneOrdersSummary")
data class PhoneOrdersSummary(
    val totalOrders: Int = 0,
    val completedCount: Int = 0,
    val cancelledCount: Int = 0,
    val totalSpent: Double = 0.0,
    val lifetimeSpent: Double = 0.0,
    val firstOrderAt: String? = null,
    val lastOrderAt: String? = null,
)

/** The summary's serializer under the name the file serializer uses. */
val PhoneOrdersSummarySerializer = PhoneOrdersSummary.serializer()
