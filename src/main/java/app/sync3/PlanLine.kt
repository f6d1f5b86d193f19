package app.sync3

import app.tsd.JsonObjects.ofPairs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * qty is a Double, so the JSON holds 2.0 rather than 2.
 */
data class PlanLine(
    val productId: String,
    val qty: Double,
) {
    // Serializes the line as a JSON object with productId and qty.
    fun toMap(): JsonObject =
        ofPairs(
            "productId" to JsonPrimitive(productId),
            "qty" to JsonPrimitive(qty),
        )
}
