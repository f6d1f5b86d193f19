package app.scan2

import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.Ok
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** The product cards' calls on the warehouse (admin/tsd/products/...). */
class CatalogRepository(private val client: WarehouseApi) {
    /**
     * Gives the product [productId] the barcode [code]: [DoneResult], [TakenResult], [DeniedResult],
     * [EmptyListener] (no product in the answer) or [ReasonFailed].
     */
    suspend fun attachProduct(productId: String, code: String): ResolveResponse {
        val body = client.buildQuery("productId" to productId, "barcode" to code)
        return when (val r = client.api.postJson("products/attach", body) { it }) {
            is Ok -> {
                val answer = r.value as JsonObject
                val takenBy = answer.string("takenBy")
                val product = answer["product"] as? JsonObject
                when {
                    takenBy != null -> TakenResult(answer.string("takenById").orEmpty(), takenBy)
                    product == null -> EmptyListener.INSTANCE
                    else -> DoneResult(
                        product.string("id") ?: productId,
                        product.string("name").orEmpty(),
                        (product["barcodes"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty(),
                        null,
                    )
                }
            }
            is ForbiddenResult -> DeniedResult(r.error)
            is NetworkError -> ReasonFailed(r.error)
            else -> ReasonFailed(r.toString())
        }
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
