/*
 * Serializable menu data splitting items into categories and an uncategorized list.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to null or empty lists.
 */
@Serializable
data class CdnMenu(
    val locationId: String? = null,
    val language: String? = null,
    val categories: List<CdnCategory> = emptyList(),
    val uncategorized: List<CdnMenuItem> = emptyList(),
)
