/*
 * Serializable variant group whose fields all have defaults, so keys missing from the JSON decode
 * as empty values.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable data class CdnVariantGroup(
    val id: String = "",
    val name: String = "",
    val variants: List<CdnVariant> = emptyList(),
)
