/*
 * Holds one snapshot of cell placement: the known cells (with an archived flag), zone strings,
 * each product's quantity per cell code, and each product's unplaced quantity, plus a from-server
 * flag and an optional timestamp. Every query reads only these maps and never changes them. List
 * queries leave out near-zero amounts (at or below 1e-9) and pass kept values through round().
 * Product lists are sorted by product id, and cell lists by naturalCellOrder built from cells.
 * toSerializable writes only placed, unplaced and atMs.
 */
package app.tsd.ui

import kotlin.math.abs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

data class CellsView (
    val cells: Map<String, CellInfo> = emptyMap(),
    val zones: Map<String, String> = emptyMap(),
    /** Per-product placement: productId → (cellCode → qty). */
    val placed: Map<String, Map<String, Double>> = emptyMap(),
    /** Per-product quantity not yet placed in any cell. */
    val unplaced: Map<String, Double> = emptyMap(),
    val fromServer: Boolean = false,
    val atMs: Long? = null,
) {
    /**
     * An unknown code counts as unavailable, the same as an archived cell.
     */
    fun isAvailable(code: String): Boolean {
        val info = cells[code] ?: return false
        return !info.archived
    }

    /**
     * Returns the stored value unchanged, so it can be negative; a missing product or cell gives
     * 0.0.
     */
    fun getQuantity(productId: String, code: String): Double {
        return placed[productId]?.get(code) ?: 0.0
    }

    fun getPlacedProducts(code: String): List<ProductQty> =
        placed.mapNotNull { (productId, byCell) ->
            val qty = byCell[code] ?: return@mapNotNull null
            // Written as a negated comparison so that NaN, zero and negative amounts are all
            // dropped (NaN > 1e-9 is false).
            if (!(qty > 1e-9)) return@mapNotNull null
            ProductQty(productId = productId, qty = qty.round())
        }.sortedBy { it.productId }
    /** Cells holding a positive quantity of the given product. */
    fun getPlacedZones(productId: String): List<CellQty> =
        (placed[productId] ?: emptyMap())
            .filter { (_, qty) -> qty > 1e-9 }
            .map { (code, qty) -> CellQty(code = code, qty = qty.round()) }
            .sortedWith(naturalCellOrder(cells))

    /**
     * Adds this cell's entry from every product, each passed through nonNegative() first; products
     * without the cell add 0.0.
     */
    fun getPlacedTotal(code: String): Double =
        placed.values.sumOf { (it[code] ?: 0.0).nonNegative() }.round()

    /**
     * Archived cells stay in the map for lookups such as isAvailable but are not listed.
     */
    fun getVisibleCells(): List<CellInfo> =
        cells.values
            .filter { !it.archived }
            .sortedWith(naturalCellOrder(cells))

    fun getUnplacedQuantity(productId: String): Double =
        (unplaced[productId] ?: 0.0).nonNegative()

    fun getUnplacedProducts(): List<ProductQty> =
        unplaced
            .filter { (_, qty) -> qty > 1e-9 }
            .map { (id, qty) -> ProductQty(productId = id, qty = qty.round()) }
            .sortedBy { it.productId }

    /** JSON snapshot of the placement: near-zero per-cell quantities,
     *  products without placed cells and non-positive unplaced
     *  quantities are dropped; `atMs` is always written (0 when unknown). */
    fun toSerializable(): JsonObject {
        val placedJson: Map<String, JsonObject> = placed.mapValues { (_, byCell) ->
            val nonEmpty = byCell.filterValues { abs(it) > 1e-9 }
            JsonObject(nonEmpty.mapValues { JsonPrimitive(it.value) })
        }.filterValues { it.isNotEmpty() }
        val unplacedJson: JsonObject = JsonObject(
            unplaced.filterValues { it > 1e-9 }.mapValues { JsonPrimitive(it.value) },
        )
        return JsonObject(
            mapOf(
                "placed" to JsonObject(placedJson),
                "unplaced" to unplacedJson,
                "atMs" to (atMs?.let { JsonPrimitive(it) } ?: JsonPrimitive(0)),
            ),
        )
    }
}
