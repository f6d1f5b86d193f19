package app.sync2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Puts the ids the server gave to earlier commands in place of their local references. */
object IdResolver {
    val json = Json { ignoreUnknownKeys = true }

    fun resolve(element: JsonElement, ids: Map<String, Long>): JsonElement = when (element) {
        is JsonObject -> JsonObject(element.mapValues { resolve(it.value, ids) })
        is JsonArray -> JsonArray(element.map { resolve(it, ids) })
        is JsonPrimitive -> if (element.isString) ids[element.content]?.let { JsonPrimitive(it) } ?: element else element
    }
}
