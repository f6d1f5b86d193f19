package app.receiving

import app.photo.PhotoPayload
import app.tsd.ApiResult
import app.tsd.NetworkError
import app.tsd.Ok
import app.tsd.TsdApiClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient

/** The HTTP client photo bytes go out through. */
class HttpService(val client: OkHttpClient)

/**
 * Receiving calls of one warehouse: [client] posts to admin/tsd, [jsonBody] adds the user and the
 * warehouse, and [uploadPhoto] puts an invoice photo to the url the backend hands out.
 */
class HttpInvoiceRecognitionApi(
    val client: TsdApiClient,
    private val warehouseId: String,
    val language: String,
    private val http: HttpService = HttpService(ClientFactory()),
) : InvoiceRecognitionApi {

    suspend fun jsonBody(vararg pairs: Pair<String, Any?>): JsonObject =
        JsonObject(
            mapOf("userId" to JsonPrimitive(client.auth.getOwnerId()), "warehouseId" to JsonPrimitive(warehouseId)) +
                pairs.mapNotNull { (k, v) -> toJson(v)?.let { k to it } },
        )

    private fun toJson(v: Any?): JsonElement? = when (v) {
        null -> null
        is JsonElement -> v
        is List<*> -> JsonArray(v.mapNotNull { toJson(it) })
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }

    /** Ok(photoKey) once the photo is stored; the url request's own failure is returned as is. */
    suspend fun uploadPhoto(recognitionId: String, photo: PhotoPayload): ApiResult {
        val target = client.postJsonWithHeaders("receiving/invoice",
            jsonBody("mode" to "upload", "recognitionId" to recognitionId, "contentType" to photo.contentType),
            emptyMap(), ResultMapper.FIELD_EXTRACTOR)
        if (target !is Ok) return target
        val (url, photoKey) = target.value as Pair<*, *>
        return if (invokeRecognition(url as String, photo, http)) Ok(photoKey) else NetworkError("upload_failed")
    }
}
