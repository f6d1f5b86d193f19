/*
 * Serializable category holding its CdnMenuItem list, a nullable parentId and status, and a
 * defaulted sortOrder.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.Serializable

@Serializable
data class CdnCategory(
    val id: String = "",
    val name: String = "",
    val status: String? = null,
    val parentId: String? = null,
    val sortOrder: Double = 0.0,
    val items: List<CdnMenuItem> = emptyList()
)
