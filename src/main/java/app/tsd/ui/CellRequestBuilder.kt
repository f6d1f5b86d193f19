/*
 * Builds a cell request's JSON body from the owner id, a warehouse id and session fields, all as
 * strings.
 */
package app.tsd.ui

import app.tsd.TsdApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class CellRequestBuilder(private val api: TsdApiClient, private val ownerId: String) {
    /** The client the built requests are sent with. */
    val transport: TsdApiClient get() = api

    fun requestBody(warehouseId: String, sessionInput: Map<String, String>): JsonObject = buildRequest(warehouseId, sessionInput)

    fun buildRequest(
        warehouseId: String,
        sessionInput: Map<String, String>,
    ): JsonObject =
        JsonObject(buildMap {
            put("userId", JsonPrimitive(ownerId))
            put("warehouseId", JsonPrimitive(warehouseId))
            // Added last, so a sessionInput key named userId or warehouseId overrides the value
            // above.
            putAll(sessionInput.mapValues { JsonPrimitive(it.value) })
        })
}
