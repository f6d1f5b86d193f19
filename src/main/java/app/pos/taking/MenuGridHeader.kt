package app.pos.taking

import app.pos.CdnCategory

/**
 * What the menu grid shows above its items when drilling through categories: [atRoot] at the top
 * level, [nested] inside a category (with home and back), the [children] to drill into and the
 * category's [depth].
 */
data class MenuGridHeader(
    val atRoot: Boolean = false,
    val nested: Boolean = false,
    val children: List<CdnCategory> = emptyList(),
    val depth: Int? = null,
) {
    /** Whether there are child categories to show even without items. */
    fun hasContent(): Boolean = children.isNotEmpty()
}
