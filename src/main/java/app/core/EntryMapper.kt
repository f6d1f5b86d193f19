package app.core

import app.stocktake.StProduct
import app.tsd.JsonObjects
import app.tsd.TsdProduct
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** Maps catalog rows to the forms other modules keep them in. */
object EntryMapper {

    /** The stocktake's view of a catalog product; category and supplier come from its snapshot JSON. */
    fun toProduct(product: TsdProduct): StProduct {
        val raw = JsonObjects.parseObject(product.json)
        return StProduct(
            product.id, product.name, product.unit, product.packSize,
            (raw?.get("category") as? JsonPrimitive)?.contentOrNull,
            (raw?.get("supplierId") as? JsonPrimitive)?.contentOrNull,
            product.marking,
        )
    }
}
