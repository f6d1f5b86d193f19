package app.tsd

import kotlinx.serialization.json.JsonObject

/**
 * Строка сессии для команды tsd.line: товар или неизвестный код, изменение количества, коды
 * маркировки, время, кто и с какой станции; [attrs] — дополнительные поля строки.
 */
data class ScanLine(
    val lineOpId: String,
    val productId: String?,
    val unknownCode: String?,
    val qtyDelta: Double,
    val unit: String?,
    val codes: List<String>,
    val at: String,
    val by: String,
    val station: String,
    val attrs: JsonObject?,
)

/** Результат строки в ответе на команду: состояние, код ошибки и события. */
data class LineResult(
    val lineOpId: String,
    val state: String,
    val code: String?,
    val events: List<String>,
)
