package peldarel

import app.bridge.BridgeLink
import app.elrenor.Deduped
import app.elrenor.Failed
import app.elrenor.NoLanRoutesEvent
import app.elrenor.NoPrinterEvent
import app.elrenor.OpResult
import app.elrenor.PrintRequest
import app.elrenor.PrintResponse
import app.elrenor.Printed
import app.elrenor.Queued
import app.elrenor.Unreachable
import app.camera.configClient
import app.camera.resolveConfig
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The paired bridge (host, port, pairing token, pinned fingerprint). */
typealias BridgeConfig = BridgeLink

private val bridgeJson = Json { ignoreUnknownKeys = true; explicitNulls = false }
private val bridgeHttp = OkHttpClient()

/**
 * Sends [request] to the bridge's `/print` route and maps the answer: 202 or `queued` is [Queued],
 * a 2xx with `deduped` is [Deduped], another 2xx is [Printed]; a 404 with no error is
 * [NoLanRoutesEvent] (a bridge without device routes), a 404 with one is [NoPrinterEvent]; other
 * answers are [Failed]. A request that never reached the bridge is [Unreachable].
 */
suspend fun BridgeConfig.printReceipt(accessToken: String?, request: PrintRequest): OpResult = withContext(Dispatchers.IO) {
    val http = Request.Builder()
        .url(resolveConfig() + "/print")
        .header("Authorization", "Bearer ${accessToken ?: token}")
        .post(bridgeJson.encodeToString(PrintRequest.serializer(), request).toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
    val response = try {
        bridgeHttp.configClient(this@printReceipt).newCall(http).execute()
    } catch (e: IOException) {
        return@withContext Unreachable(e.message ?: e.toString())
    }
    response.use {
        val text = it.body?.string().orEmpty()
        val parsed = runCatching { bridgeJson.decodeFromString(PrintResponse.serializer(), text) }.getOrNull()
        val error = runCatching { (bridgeJson.parseToJsonElement(text) as? JsonObject)?.get("error") as? JsonPrimitive }
            .getOrNull()?.contentOrNull
        when {
            it.code == 202 || parsed?.queued == true -> Queued(parsed?.opId, parsed?.bytes ?: 0)
            it.isSuccessful && parsed?.deduped == true -> Deduped(parsed.opId)
            it.isSuccessful -> Printed(parsed?.opId, parsed?.bytes ?: 0, parsed?.via)
            it.code == 404 && error == null -> NoLanRoutesEvent()
            it.code == 404 -> NoPrinterEvent
            else -> Failed(error ?: "HTTP ${it.code}")
        }
    }
}
