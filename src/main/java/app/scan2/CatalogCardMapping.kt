package app.scan2

import app.tsd.SnapshotMeta
import app.tsd.TsdProduct

/**
 * Builds the card of a product found in the local snapshot: its stock in the snapshot's warehouse
 * and the snapshot's sync time as offlineAtMs.
 */
fun catalogCardMapping(meta: SnapshotMeta?): (TsdProduct, Double?) -> ProductCard = { product, qty ->
    val warehouse = meta?.warehouse
    ProductCard(
        product.id, product.name, product.unit, product.barcodes, product.price, warehouse?.currency,
        product.weighted, product.shelfLife, product.marking, alcohol = false,
        stock = if (warehouse == null || qty == null) emptyList()
        else listOf(WarehouseStock(warehouse.id, warehouse.name, qty, 0.0, qty, true, product.price, warehouse.currency)),
        lots = emptyList(), cells = emptyList(), offlineAtMs = meta?.syncedAtMs,
    )
}
