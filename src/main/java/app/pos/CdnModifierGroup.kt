package app.pos

import kotlinx.serialization.Serializable

/** A named group of modifier options on a CDN menu item; missing keys decode empty. */
@Serializable
data class CdnModifierGroup(
    val id: String = "",
    val name: String = "",
    val options: List<CdnModifierOption> = emptyList(),
)
