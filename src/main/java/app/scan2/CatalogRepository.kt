package app.scan2

import app.tsd.ApiResult
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.Ok
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The product cards' calls on the warehouse (admin/tsd/products/...). */
class CatalogRepository(private val client: WarehouseApi) {
    /**
     * Gives the product [productId] the barcode [code]: [DoneResult], [TakenResult], [DeniedResult],
     * [EmptyListener] (no product in the answer) or [ReasonFailed].
     */
    suspend fun attachProduct(productId: String, code: String): ResolveResponse {
        val body = client.buildQuery("productId" to productId, "barcode" to code)
        return outcome(client.api.postJson("products/attach", body) { it }, productId)
    }

    /**
     * Creates the product [draft] with its barcode, then uploads [photo] for it, if there is one: the
     * outcome as [attachProduct] gives it, and why the photo did not upload (the product stays created).
     */
    internal suspend fun submit(draft: NewProductDraft, photo: ByteArray?): CreateResult {
        val body = client.buildQuery(
            "name" to draft.name, "unit" to draft.unit, "price" to draft.price, "barcode" to draft.code,
            "category" to draft.categoryName,
        )
        val outcome = outcome(client.api.postJson("products/create", body) { it }, "")
        val photoError = if (outcome is DoneResult && photo != null) uploadPhoto(outcome.productId, photo) else null
        return CreateResult(outcome, photoError)
    }

    /**
     * Asks the warehouse for a one-time url for the product's photo (products/photo) and posts the JPEG
     * [photo] there; null once it is stored, else the reason.
     */
    suspend fun uploadPhoto(productId: String, photo: ByteArray): String? {
        val body = client.buildQuery("productId" to productId, "contentType" to "image/jpeg")
        return when (val r = client.api.postJson("products/photo", body, ResponseMapper.URL_EXTRACTOR)) {
            is Ok -> {
                val job = ImageLookupJob(r.value as String, photo, client)
                if (withContext(Dispatchers.IO) { with(job) { lookup() } }) null else "upload_failed"
            }
            is ForbiddenResult -> r.error
            is NetworkError -> r.error
            else -> r.toString()
        }
    }

    /** The product call's answer: its product, the product that holds the barcode, or why it was refused. */
    private fun outcome(r: ApiResult, productId: String): ResolveResponse = when (r) {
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

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
