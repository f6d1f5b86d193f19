/*
 * Applies one snapshot page to the local Room store for a scope, as a suspend function whose steps
 * run in a fixed order. A full page first runs four scope-wide write statements. Then bucket
 * lists, products with their barcodes, and stock are deleted and rewritten in chunks of 500, each
 * statement in its own transaction through CoroutinesRoom.execute. On incremental pages the stored
 * meta row is read first, so meta fields the page leaves null keep their previous values. The new
 * MetaEntity is written last.
 */
package app.tsd.store

import androidx.room.CoroutinesRoom
import app.lambda.ReplaceMetaTask
import app.tsd.TsdSnapshotPage
import jb.n_2

/**
 * The repository's dao must be a Caps, or the cast in invoke throws ClassCastException.
 * syncedAtParam is stored unchanged as the meta row's syncedAtMs.
 */
internal class ProductSyncContinuation(
    private val warehouseConfig: TsdSnapshotPage,
    private val syncContextParam: ProductRepository,
    private val scopeParam: String,
    private val syncedAtParam: Long
) : suspend () -> Unit {

    override suspend fun invoke() {
        val dao = syncContextParam.dao as Caps
        val db = dao.database
        // Read before any write. Full pages skip the read, so oldMeta is null and nothing carries
        // over.
        val oldMeta = if (warehouseConfig.full) null else dao.loadMeta(scopeParam)

        // Stage 2: Clear existing data if full sync
        if (warehouseConfig.full) {
            // Kinds 0 to 3 run only for full pages, each in a separate transaction, before any
            // bucket or product work.
            CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scopeParam, 0))
            CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scopeParam, 1))
            CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scopeParam, 2))
            CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scopeParam, 3))
        }

        // Stage 3: Delete obsolete buckets
        if (warehouseConfig.buckets.isNotEmpty()) {
            // Kinds 0 and 1 both receive the page's full bucket list. An empty list skips both
            // calls.
            CoroutinesRoom.execute(db, true, DeleteInTask(dao, warehouseConfig.buckets, scopeParam, 0))
            CoroutinesRoom.execute(db, true, DeleteInTask(dao, warehouseConfig.buckets, scopeParam, 1))
        }

        // Stage 4: Process products in chunks of 500
        if (warehouseConfig.products.isNotEmpty()) {
            val productIds = warehouseConfig.products.map { it.id }
            // A page with 1,200 products gives id chunks of 500, 500 and 200, and each chunk gets
            // its own DeleteInTask kind 2 call. All of these deletes finish before any insert
            // below.
            val chunkedIds = productIds.chunked(500)
            for (chunk in chunkedIds) {
                CoroutinesRoom.execute(db, true, DeleteInTask(dao, chunk, scopeParam, 2))
            }

            val chunkedProducts = warehouseConfig.products.chunked(500)
            for (chunk in chunkedProducts) {
                // barcodesJson keeps every barcode, including repeats, with each element converted
                // by n_2.c and the results joined inside brackets.
                val productEntities = chunk.map { tsdProduct ->
                    val barcodesJson = tsdProduct.barcodes
                        .joinToString(",", prefix = "[", postfix = "]") { n_2.c(it).toString() }
                    ProductEntity(
                        scope = scopeParam,
                        id = tsdProduct.id,
                        bucket = tsdProduct.bucket,
                        name = tsdProduct.name,
                        unit = tsdProduct.unit,
                        barcodesJson = barcodesJson,
                        plu = tsdProduct.plu,
                        packSize = tsdProduct.packSize,
                        weighted = tsdProduct.weighted,
                        shelfLife = tsdProduct.shelfLife,
                        marking = tsdProduct.marking,
                        price = tsdProduct.price,
                        json = tsdProduct.json
                    )
                }
                // The products in a chunk are written before that chunk's barcodes.
                CoroutinesRoom.execute(db, true, ReplaceListCallable(dao, ArrayList(productEntities), 0))

                // distinct() drops codes repeated within one product, so a product listing the
                // same code twice yields one BarcodeEntity.
                val barcodeEntities = chunk.flatMap { tsdProduct ->
                    tsdProduct.barcodes.distinct().map { barcode ->
                        BarcodeEntity(
                            scope = scopeParam,
                            code = barcode,
                            productId = tsdProduct.id,
                            bucket = tsdProduct.bucket
                        )
                    }
                }
                CoroutinesRoom.execute(db, true, ReplaceListCallable(dao, ArrayList(barcodeEntities), 1))
            }
        }

        // Stage 5: Stock
        if (warehouseConfig.stockFull) {
            // Runs only when stockFull is set, and before the stock chunks below are written.
            CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scopeParam, 2))
        }

        // Runs for every page, full or not. An empty stock list yields no chunks and no writes.
        val chunkedStock = warehouseConfig.stock.chunked(500)
        for (chunk in chunkedStock) {
            val stockEntities = chunk.map { tsdStock ->
                StockEntity(
                    qty = tsdStock.qty,
                    scope = scopeParam,
                    productId = tsdStock.productId,
                    at = tsdStock.at
                )
            }
            CoroutinesRoom.execute(db, true, ReplaceListCallable(dao, ArrayList(stockEntities), 2))
        }

        // Stage 6: Update meta
        val warehouseJson = warehouseConfig.warehouse?.toMap()?.toString() ?: oldMeta?.warehouseJson
        // As with warehouseJson above, a null in the page keeps the stored value on incremental
        // pages. On full pages oldMeta is null, so the column stays null.
        val lotsJson = warehouseConfig.lotsJson ?: oldMeta?.lotsJson
        val cellsJson = warehouseConfig.cellsJson ?: oldMeta?.cellsJson
        // rev, settingsJson, operationsJson and generatedAt always come from the page, never from
        // oldMeta.
        val newMeta = MetaEntity(
            scope = scopeParam,
            rev = warehouseConfig.rev,
            warehouseJson = warehouseJson,
            settingsJson = warehouseConfig.settingsJson,
            operationsJson = warehouseConfig.operationsJson,
            syncedAtMs = syncedAtParam,
            generatedAt = warehouseConfig.generatedAt,
            lotsJson = lotsJson,
            cellsJson = cellsJson
        )
        // Written last, so the new rev is stored only if every earlier step returned without
        // throwing.
        CoroutinesRoom.execute(db, true, ReplaceMetaTask(dao, 6, newMeta))
    }
}
