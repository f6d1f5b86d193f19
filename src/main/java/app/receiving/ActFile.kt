package app.receiving

import app.tsd.ApiResult
import app.tsd.ForbiddenResult
import app.tsd.JsonObjects
import app.tsd.JsonObjects.getString
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.TsdApiClient
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Receiving's HTTP client ([ClientFactory]'s timeouts) that acts are downloaded with. */
private val actHttp by lazy { ClientFactory() }

/** A receipt's act as the backend renders it: a PDF and the name it is saved under. */
class ActFile(val fileName: String, val bytes: ByteArray)

/**
 * POSTs [body] to [path] under admin/tsd (the act: sessions/act); a 2xx reply is the PDF, Ok([ActFile]) named act-<[name]>.pdf.
 * Other replies map as in [TsdApiClient.executeRequest]: 401 unauthorized, 408/429/5xx network, else the error code.
 */
suspend fun TsdApiClient.request(path: String, body: JsonObject, headers: List<Pair<String, String>>, name: () -> String): ApiResult {
    val base = runCatching { auth.getApiClient().baseUrl }.getOrElse { return NetworkError(it.message ?: "apiBase") }.trimEnd('/')
    val token = runCatching { auth.getApiClient().bearerToken() }.getOrNull()?.takeIf { it.isNotBlank() } ?: return NoOpSyncListener
    val builder = Request.Builder().url("$base/admin/tsd/$path")
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .addHeader("Authorization", "Bearer $token")
    headers.forEach { (k, v) -> builder.addHeader(k, v) }
    val (status, bytes) = try {
        withContext(Dispatchers.IO) { actHttp.newCall(builder.build()).execute().use { it.code to (it.body?.bytes() ?: ByteArray(0)) } }
    } catch (t: IOException) {
        return NetworkError(t.message ?: t.javaClass.simpleName)
    }
    return when {
        status == 401 -> NoOpSyncListener
        status in 200..299 -> Ok(ActFile("act-${name()}.pdf", bytes))
        status == 408 || status == 429 || status >= 500 -> NetworkError("HTTP $status")
        else -> ForbiddenResult(status, JsonObjects.parseObject(String(bytes))?.getString("error") ?: "http_$status")
    }
}
