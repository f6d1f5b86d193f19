/*
 * Serializable menu data; each field has a default, so missing keys decode as null or empty lists.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnMenu(
    val locationId: String? = null,
    val language: String? = null,
    val categories: List<CdnCategory> = emptyList(),
    val uncategorized: List<CdnMenuItem> = emptyList(),
)
