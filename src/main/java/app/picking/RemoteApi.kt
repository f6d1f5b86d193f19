/*
 * Builds picking requests and sends each one through the TSD client's postJsonWithHeaders with a
 * path, a JSON body, headers and a field selector. Lookups go through requestWithUser, which waits
 * for the owner id and then adds userId and warehouseId to the body. Both writes add an
 * Idempotency-Key header. Any result that is not Ok is returned as it came. Supplier and task
 * responses are reshaped into Kotlin pairs before being wrapped in Ok again.
 */
package app.picking

import app.stocktake.FieldSelector
import app.stocktake.JsonFields
import app.sync2.UuidGenerator
import app.tsd.ApiResult
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.TsdApiClient
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * TSD API transport for picking: pick POSTs, session lookup, return-base
 * suppliers, and creating/listing pick tasks.
 */
internal class RemoteApi(private val api: TsdApiClient) {

    // userId resolved asynchronously, awaited before each request.
    suspend fun requestWithUser(warehouseId: String, extra: Map<String, JsonElement>): JsonObject =
        JsonObject(
            mapOf("userId" to JsonPrimitive(api.auth.getOwnerId()), "warehouseId" to JsonPrimitive(warehouseId)) +
                extra,
        )

    /**
     * The warehouse id goes into the path, and the caller's key is sent as Idempotency-Key, so
     * retries with the same key reuse that key.
     */
    suspend fun postPick(warehouseId: String, idempotencyKey: String, body: JsonObject): ApiResult =
        api.postJsonWithHeaders("pick/$warehouseId", body, mapOf("Idempotency-Key" to idempotencyKey), ItemMapper.PASS_THROUGH)

    suspend fun getSession(warehouseId: String, sessionId: String): ApiResult =
        api.postJsonWithHeaders("sessions/get", requestWithUser(warehouseId, mapOf("sessionId" to JsonPrimitive(sessionId))), emptyMap(), FieldSelector.identityA)

    suspend fun fetchSuppliers(warehouseId: String): ApiResult {
        val response = api.postJsonWithHeaders("moves/return-bases", requestWithUser(warehouseId, emptyMap()), emptyMap(), FieldSelector.identityB)
        if (response !is Ok) return response
        // If "suppliers" is missing or is not an array, the result is an empty list inside Ok, not
        // an error.
        val suppliers = (response.value as JsonObject)["suppliers"] as? JsonArray
        val parsed = suppliers
            ?.mapNotNull { (it as? JsonObject)?.let { o ->
                val id = JsonFields.getStringOrNull("id", o) ?: return@let null
                // Entries without an id are dropped, and a missing name falls back to the id, so
                // {"id":"7"} becomes "7" to "7".
                id to (JsonFields.getStringOrNull("name", o) ?: id)
            } }
            .orEmpty()
        return Ok(parsed)
    }

    suspend fun createTask(warehouseId: String, body: JsonObject): ApiResult {
        // Body keys come after userId in the map sum, so a userId supplied in body replaces the
        // owner's.
        val requestBody = JsonObject(
            mapOf("userId" to JsonPrimitive(api.auth.getOwnerId())) + body,
        )
        // A new Idempotency-Key is generated for every call.
        val clientTaskId = UuidGenerator.generate()
        return api.postJsonWithHeaders("tasks/$warehouseId", requestBody, mapOf("Idempotency-Key" to clientTaskId), FieldSelector.identityC)
    }

    suspend fun fetchTasks(warehouseId: String): ApiResult {
        val response = api.postJsonWithHeaders("tasks/list", requestWithUser(warehouseId, emptyMap()), emptyMap(), FieldSelector.identityD)
        return when (response) {
            is Ok -> {
                val body = response.value as JsonObject
                // Elements of "tasks" that are not objects are skipped, and a missing array gives
                // an empty list.
                val tasks = (body["tasks"] as? JsonArray)
                    ?.mapNotNull { it as? JsonObject }
                    .orEmpty()
                // canAssign is true only when the field holds true; a missing or non-boolean field
                // gives false.
                Ok(tasks to (JsonFields.getBooleanOrNull("canAssign", body) == true))
            }
            is ForbiddenResult, is NetworkError -> response
            is NoOpSyncListener -> NoOpSyncListener
        }
    }
}
