/*
 * Holds an order line's type, line id and variant id, with each field optional.
 */
package app.orders2

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a missing JSON key decodes as null.
 */
@Serializable
data class LineSnapshot(
    val itemType: String? = null,
    val lineId: String? = null,
    val variantId: String? = null,
)
