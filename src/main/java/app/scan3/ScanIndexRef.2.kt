package app.scan3

import kotlinx.serialization.Serializable

/**
 * A missing variantId in the input decodes to null, so item-only references parse.
 */
@Serializable
data class ScanIndexRef(
    val itemId: String,
    val variantId: String? = null,
)
