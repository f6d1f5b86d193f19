package fiscaloutbox

import app.orders2.FiscalOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import peldarel.BridgeConfig
import app.camera.configClient
import app.camera.resolveConfig

/** A sale handed to the bridge's fiscal outbox: done with an outcome, or still pending. */
sealed interface OutboxResult {
    data class Done(val outcome: FiscalOutcome) : OutboxResult
    data object Pending : OutboxResult
}

/** The paired bridge's fiscal outbox: its register's capabilities, and sales queued to it. */
class Outbox {
    private val json = Json { ignoreUnknownKeys = true }
    private val http = OkHttpClient()

    /** The outbox's state for [claim]'s bridge, with the register's "capabilities". */
    suspend fun enqueue(claim: BridgeConfig): Result<JsonObject> = runCatching { call(claim, Request.Builder().url(claim.resolveConfig() + "/fiscal")) }

    /** Sends the sale [body]; null when the bridge gave no answer. */
    suspend fun send(claim: BridgeConfig, body: JsonObject): JsonObject? = runCatching {
        call(claim, Request.Builder().url(claim.resolveConfig() + "/fiscal/sale").post(json.encodeToString(JsonObject.serializer(), body).toRequestBody("application/json".toMediaType())))
    }.getOrNull()

    private suspend fun call(claim: BridgeConfig, request: Request.Builder): JsonObject = withContext(Dispatchers.IO) {
        http.configClient(claim).newCall(request.header("Authorization", "Bearer ${claim.token}").build()).execute().use {
            check(it.isSuccessful) { "HTTP ${it.code}" }
            json.decodeFromString(JsonObject.serializer(), it.body?.string().orEmpty().ifBlank { "{}" })
        }
    }
}
