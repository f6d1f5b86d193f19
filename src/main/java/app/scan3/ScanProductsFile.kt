/*
 * Serializable wrapper for products keyed by string, defaulting to version 1 with no entries.
 */
package app.scan3

import kotlinx.serialization.Serializable

@Serializable
data class ScanProductsFile(
    val version: Int = 1,
    val products: Map<String, ScanProduct> = emptyMap(),
    val updatedAt: String? = null,
)
