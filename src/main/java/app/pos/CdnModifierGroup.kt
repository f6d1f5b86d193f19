package app.pos

import kotlinx.serialization.Serializable

/**
 * A named group of modifier options on a CDN menu item; missing keys decode empty. [minCount] and
 * [maxCount] bound how many options a guest picks (no bound when absent).
 */
@Serializable
data class CdnModifierGroup(
    val id: String = "",
    val name: String = "",
    val options: List<CdnModifierOption> = emptyList(),
    val minCount: Double? = null,
    val maxCount: Double? = null,
)
