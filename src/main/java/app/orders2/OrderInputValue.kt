package app.orders2

import kotlinx.serialization.Serializable

/**
 * One input answer for an order form field, with an optional uploaded file
 * and price delta.
 */
@Serializable
data class OrderInputValue(
    val fieldId: String = "",
    val label: String? = null,
    val type: String? = null,
    val value: String? = null,
    val fileKey: String? = null,
    val fileMime: String? = null,
    val fileSize: Long? = null,
    val priceDelta: Double? = null,
)
