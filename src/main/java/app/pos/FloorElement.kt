/*
 * A serializable floor-plan element holding position, size and optional table details.
 */
package app.pos

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an element given only an id still decodes, as a 2.0 by 2.0 item at
 * the origin.
 */
@Serializable
data class FloorElement(
    val id: String = "",
    val kind: String? = null,
    val x: Double = 0.0,
    val y: Double = 0.0,
    val w: Double = 2.0,
    val h: Double = 2.0,
    val rotation: Double? = null,
    val shape: String? = null,
    val seats: Int? = null,
    val label: String? = null,
    val codeId: String? = null,
    val roomTypeId: String? = null,
    val photos: List<String>? = null,
) {
    /** The kind if it is a known one, otherwise "table". */
    fun normalizedKind(): String = kind?.takeIf { it in FloorItemKinds.allItemTypes } ?: "table"
}
