package app.scan2

import app.camera.ScanCodes
import app.tsd.AmbiguousResult
import app.tsd.BarcodeResolver
import app.tsd.ForbiddenResult
import app.tsd.LabelResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.ScannedProduct
import app.tsd.SnapshotMeta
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
                        val data = remote.value
                        // Server results carry batch = false. A code is definitely unknown only
                        // with no cloud hint and a non-weight scan.
                        when {
                            data.found -> FoundResult(code, data.matches, batch = false)
                            // A code parsed as one of lookupCodes is not a product, so no search
                            // is offered.
                            data.parsedClass in lookupCodes -> InvalidResult(code)
                            else -> SearchQuery(
                                query = ScanCodes.toDisplayCode(scan),
                                global = data.global,
                                definitelyUnknown = data.global == null && scan.kind != ElementType.WEIGHT,
                                batch = false,
                            )
                        }
                    }
                    // Без статуса ответа — уходим в локальный снимок.
                    is NetworkError -> if (remote.status != 0) {
                        // A nonzero status is reported as an error rather than falling back to the
                        // snapshot.
                        ErrorResult(code, remote.message)
                    } else {
                        resolveBatch(scan, meta)
                    }
                    is ForbiddenResult, NoOpSyncListener -> resolveBatch(
                        scan,
                        meta,
                    )
                }
            }
        }
    }

    /**
     * Snapshot results carry batch = true. The snapshot never marks a code definitely unknown.
     */
    private suspend fun resolveBatch(scan: ScanClass, meta: SnapshotMeta?): LookupResult {
        val buildCard = catalogCardMapping(meta)
        // Each candidate card gets its own stock quantity within scope.
        return when (val r = BarcodeResolver.instance.resolve(snapshot, scope, scan)) {
            is ScannedProduct -> FoundResult(
                scan.code,
                listOf(buildCard(r.product, snapshot.getStockQuantity(scope, r.product.id))),
                batch = true,
            )
            is AmbiguousResult -> FoundResult(
                scan.code,
                r.products.map { buildCard(it, snapshot.getStockQuantity(scope, it.id)) },
                batch = true,
            )
            is UnknownScan -> SearchQuery(ScanCodes.toDisplayCode(scan), global = null, definitelyUnknown = false, batch = true)
            is LabelResult -> NotProductResult(scan.code)
            is app.tsd.InvalidResult -> InvalidResult(scan.code)
        }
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
