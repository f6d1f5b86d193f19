/*
 * Serializable modifier option record whose every field has a default.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnModifierOption(
    val id: String = "",
    val name: String = "",
    val price: Double = 0.0,
    val isDefault: Boolean = false,
)
