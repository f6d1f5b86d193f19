/*
 * Serializable menu category in which every field has a default, so absent fields decode as empty;
 * withItems returns a copy with new items.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnCategory(
    val id: String = "",
    val name: String = "",
    val status: String? = null,
    val parentId: String? = null,
    val sortOrder: Double = 0.0,
    val items: List<CdnMenuItem> = emptyList()
) {
    fun withItems(items: List<CdnMenuItem>): CdnCategory = copy(items = items)
}
