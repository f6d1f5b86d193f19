package app.stock

import app.tsd.TsdProduct
import app.tsd.TsdStockRow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object StockMapper {

    /**
     * Client-side prefilter: substring match over each product's **name** and over its **barcodes**.
     * Rows without a known product fall back to their product id as the name.
     */
    fun filterProducts(
        rows: List<TsdStockRow>,
        products: Map<String, TsdProduct>,
        query: String,
    ): List<StockLine> {
        val q = query.trim().lowercase()
        return rows.mapNotNull { row ->
            val product = products[row.productId]
            val name = product?.name ?: row.productId
            val hit = q.isEmpty() ||
                name.lowercase().contains(q) ||
                product?.barcodes.orEmpty().any { it.contains(q) }
            if (hit) {
                StockLine(row.productId, name = name, unit = product?.unit.orEmpty(), qty = row.qty)
            } else null
        }
    }

    /**
     * An edit that stores [draft] under [key] in the `"drafts"` object of the edited map, or removes
     * the entry for [key] when [draft] is null. Other drafts are kept.
     */
    fun storeDraft(
        key: String,
        draft: JsonObject?,
    ): (MutableMap<String, JsonElement>) -> Unit = { root ->
        val drafts = (root["drafts"] as? JsonObject)?.toMutableMap() ?: LinkedHashMap()
        if (draft == null) {
            drafts.remove(key)
        } else {
            drafts[key] = draft
        }
        root["drafts"] = JsonObject(drafts)
    }
}
