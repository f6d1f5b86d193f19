/*
 * Describes one scannable product record for kotlinx JSON. Only id is required; every other field
 * is nullable and defaults to null, so records with missing keys still decode.
 */
package app.scan3

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * priceOverride stays a raw JsonElement, so any JSON shape decodes here.
 */
@Serializable
data class ScanProduct(
    val id: String,
    val kind: String? = null,
    val barcodes: List<String>? = null,
    val barcode: String? = null,
    val plu: String? = null,
    val soldByWeight: Boolean? = null,
    val requiresMarking: Boolean? = null,
    val isAlcohol: Boolean? = null,
    val alcoholCategory: String? = null,
    val isExcisable: Boolean? = null,
    val inStock: Boolean? = null,
    val container: String? = null,
    val markingRequired: Boolean? = null,
    val markingKind: String? = null,
    val archived: Boolean? = null,
    val menuItemId: String? = null,
    val variantId: String? = null,
    val name: String? = null,
    val price: Double? = null,
    val priceOverride: JsonElement? = null,
) {
    /**
     * Shorthand for a dish entry: it sets kind to "dish" and the given ids and barcodes, and
     * leaves every other field null.
     */
    constructor(
        id: String,
        menuItemId: String?,
        variantId: String?,
        barcodes: List<String>?,
    ) : this(
        id = id,
        kind = "dish",
        barcodes = barcodes,
        menuItemId = menuItemId,
        variantId = variantId,
    )
}
