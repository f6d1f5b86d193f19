package app.obveren

import app.tsd.ApiResult
import app.tsd.Ok
import app.tsd.TsdApi
import app.tsd.TsdSnapshotPage
import app.tsd.store.ProductRepository

/**
 * Brings the local catalog of [scope] up to the server's snapshot: asks for the pages after the
 * stored revision and writes each one, until the server has no more.
 */
class ProductLoader(private val repository: ProductRepository, private val api: TsdApi) {

    suspend fun load(scope: String, warehouseId: String): ApiResult {
        while (true) {
            val result = api.fetchSnapshot(warehouseId, repository.findStringValue(scope))
            val page = (result as? Ok)?.value as? TsdSnapshotPage ?: return result
            repository.applySnapshot(scope, page, System.currentTimeMillis())
            if (!page.more) return result
        }
    }
}
