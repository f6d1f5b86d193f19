package app.repricing

import app.tsd.JsonObjects
import app.tsd.TsdProduct

/** The [PriceSource] whose wire value is stamped as `priceSource` on the product; null when absent or unknown. */
fun priceSourceOf(product: TsdProduct): PriceSource? {
    // Attributes that do not parse as an object give null instead of throwing.
    val attributes = JsonObjects.parseObject(product.json) ?: return null
    val wire = JsonObjects.getString(attributes, "priceSource") ?: return null
    // An unrecognised wire string gives null.
    return PriceSource.entries.firstOrNull { it.wire == wire }
}
