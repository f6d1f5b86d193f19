package app.scan2

import app.camera.ScanCodes
import app.tsd.Ambiguous
import app.tsd.BarcodeResolver
import app.tsd.ForbiddenResult
import app.tsd.Label
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.ScannedProduct
import app.tsd.SnapshotMeta
import app.tsd.TsdProduct
import app.tsd.UnknownScan
import app.tsd.store.ProductRepository
import barcode.gs1.ElementType
import barcode.gs1.ScanClass

class ProductLookup(
    private val snapshot: ProductRepository,
    private val scope: String,
    private val client: WarehouseApi,
) {
    /**
     * LABEL and serial, lot and date elements are settled without network. Other kinds reach the
     * server only when requireNetwork is set.
     */
    suspend fun resolve(scan: ScanClass, requireNetwork: Boolean, meta: SnapshotMeta?): LookupResult {
        val code = scan.code
        return when (scan.kind) {
            ElementType.LABEL -> NotProductResult(code)
            ElementType.SERIAL,
            ElementType.LOT,
            ElementType.EXP,
            ElementType.MFG -> InvalidResult(code)
            else -> {
                // Offline mode answers from the local snapshot.
                if (!requireNetwork) return resolveBatch(scan, meta)
                val remote = client.lookup(code)
                when (remote) {
                    is Ok -> {
                        val data = remote.value as LookupResponse
                        // Server results carry offline = false. A code is definitely unknown only
                        // with no cloud hint and a non-weight scan.
                        when {
                            data.found -> FoundResult(code, data.matches, offline = false)
                            // A code parsed as one of lookupCodes is not a product, so no search
                            // is offered.
                            data.parsedClass in lookupCodes -> InvalidResult(code)
                            else -> SearchQuery(
                                code = ScanCodes.toDisplayCode(scan),
                                hint = data.global,
                                searchGlobal = data.global == null && scan.kind != ElementType.WEIGHT,
                                offline = false,
                            )
                        }
                    }
                    // Без статуса ответа — уходим в локальный снимок.
                    is NetworkError -> if (remote.error.startsWith("HTTP ")) {
                        // A response status is reported as an error rather than falling back to the
                        // snapshot.
                        CodeReasonFailed(code, remote.error)
                    } else {
                        resolveBatch(scan, meta)
                    }
                    else -> resolveBatch(
                        scan,
                        meta,
                    )
                }
            }
        }
    }

    /**
     * Snapshot results carry offline = true. The snapshot never marks a code definitely unknown.
     */
    private suspend fun resolveBatch(scan: ScanClass, meta: SnapshotMeta?): LookupResult {
        val buildCard = catalogCardMapping(meta)
        // Each candidate card gets its own stock quantity within scope.
        return when (val r = BarcodeResolver.instance.resolve(snapshot, scope, scan)) {
            is ScannedProduct -> FoundResult(
                scan.code,
                listOf(buildCard(r.product, snapshot.getStockQuantity(scope, r.product.id))),
                offline = true,
            )
            is Ambiguous -> FoundResult(
                scan.code,
                r.products.map { buildCard(it, snapshot.getStockQuantity(scope, it.id)) },
                offline = true,
            )
            is UnknownScan -> SearchQuery(ScanCodes.toDisplayCode(scan), hint = null, searchGlobal = false, offline = true)
            is Label -> NotProductResult(scan.code)
            is app.tsd.Invalid -> InvalidResult(scan.code)
        }
    }

    /** Looks each of [codes] up in the snapshot by barcode and hands it with its product (null when unknown) to [action]; the answers in order. */
    suspend fun <R> resolveBatch(codes: List<String>, action: (String, TsdProduct?) -> R): List<R> {
        val out = ArrayList<R>(codes.size)
        for (code in codes) {
            val product = snapshot.getProductsByBarcodes(scope, listOf(code)).firstOrNull()
            out.add(action(code, product))
        }
        return out
    }

    companion object {
        // Коды — адреса/пакеты → карточку не ищем.
        val lookupCodes = setOf(
            "cell",
            "session",
            "task",
            "place",
            "sscc",
        )
    }
}
