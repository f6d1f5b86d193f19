package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Обводка сплошным цветом. */
fun borderStroke(width: Dp, color: Color): BorderStroke = BorderStroke(width, SolidColor(color))

/** План перемещения → `[{productId, qty}]`. */
internal fun toJson(plan: List<Pair<String, Double>>): JsonArray = JsonArray(
  plan.map { (productId, qty) ->
    JsonObject(mapOf("productId" to JsonPrimitive(productId), "qty" to JsonPrimitive(qty)))
  },
)
