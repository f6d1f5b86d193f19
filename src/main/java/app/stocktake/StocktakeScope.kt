/*
 * Describes which part of the stock a stocktake covers and serialises it to a JSON object tagged
 * "stocktake-scope".
 */
package app.stocktake

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

data class StocktakeScope(
    val scope: String = "full",
    val ids: List<String> = emptyList(),
) {

    fun toPayload(): JsonObject =
        JsonObject(
            buildMap<String, JsonElement> {
                put("type", JsonPrimitive("stocktake-scope"))
                put("scope", JsonPrimitive(scope))
                // For example, ("cells", ["A1"]) writes ids, but ("cells", []) writes only type
                // and scope, and "full" never writes ids even if some are set.
                if (scope != "full" && ids.isNotEmpty()) {
                    put("ids", JsonArray(ids.map { JsonPrimitive(it) }))
                }
            },
        )

    override fun toString(): String = "StScope(scope=$scope, ids=$ids)"

    companion object {
        /**
         * The constructor does not check scope against these five names.
         */
        val scopeNames = listOf("full", "categories", "suppliers", "cells", "products")
    }
}
