package app.session

import app.tsd.TsdApiClient
import app.tsd.UserContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The TSD client with the user and warehouse that each marking request names. */
class ApiSession(val client: TsdApiClient, private val actor: UserContext) {
    /** A request body: userId (the account owner) and warehouseId, then [fields]. */
    fun toJson(vararg fields: Pair<String, String>): JsonObject =
        JsonObject(
            mapOf("userId" to JsonPrimitive(actor.ownerId), "warehouseId" to JsonPrimitive(actor.warehouseId)) +
                fields.map { (k, v) -> k to JsonPrimitive(v) },
        )
}
