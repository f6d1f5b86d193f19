package app.voice

import kotlinx.serialization.Serializable

/**
 * Compact menu category.
 */
@Serializable
data class CategoryCompact(
    val id: String,
    val name: String,
    val nameTranslations: Map<String, String>? = null,
    val items: List<MenuItemCompact>? = null
)
