/*
 * Turns one order JSON object into a SessionState, or null. Id, kind and status are required, and
 * both enums must decode through fromWire. Every other field falls back to a default, null or
 * empty value, and line totals are folded into a map keyed by product.
 */
package app.core

import app.tsd.CellStatus
import app.tsd.JsonObjects.getDouble
import app.tsd.JsonObjects.getInteger
import app.tsd.JsonObjects.getLong
import app.tsd.JsonObjects.getString
import app.tsd.MoveType
import app.tsd.SessionState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** Reads an order from its JSON object; null when the id, kind or status is missing or unrecognised. */
object OrderParser {

    fun parseOrder(c: JsonObject?): SessionState? {
        c ?: return null
        val id = c.getString("id") ?: return null
        val kind = MoveType.fromWire(c.getString("kind")) ?: return null
        val status = CellStatus.fromWire(c.getString("status")) ?: return null
        val basis = c["basis"]?.let { it as? JsonObject }
        val totals = buildMap {
            for (m in (c["totals"] as? JsonArray).orEmpty()) {
                val t = m as? JsonObject ?: continue
                // Lines without productId are keyed by their unknownCode prefixed with ?, which
                // keeps them apart from plain ids; lines with neither are dropped.
                val product = t.getString("productId") ?: t.getString("unknownCode")?.let { "?$it" } ?: continue
                // Repeated products add up: two lines of 2.0 and 3.5 for one key give 5.5, and a
                // missing qty counts as 0.0.
                merge(product, t.getDouble("qty") ?: 0.0, Double::plus)
            }
        }
        return SessionState(
            id = id,
            warehouseId = c.getString("warehouseId").orEmpty(),
            kind = kind,
            status = status,
            rev = c.getLong("rev") ?: 0L,
            createdAt = c.getString("createdAt"),
            createdBy = c["createdBy"]?.let { it as? JsonObject }?.getString("sub"),
            updatedAt = c.getString("updatedAt"),
            lineCount = c.getInteger("linesCount") ?: (c["lines"] as? JsonArray)?.size,
            participants = (c["participants"] as? JsonArray).orEmpty().mapNotNull {
                (it as? JsonObject)?.getString("sub")
            },
            taskId = basis?.takeIf { it.getString("type") == "task" }?.getString("taskId"),
            totals = totals,
        )
    }
}
