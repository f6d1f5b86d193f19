package app.quavilio

/**
 * Результат отправки ЕГАИС-документа.
 */
data class QuavilioDocResult(
    val queued:      Boolean,
    val docType:     String,
    val identity:    String,
    val transportId: String,
    val duplicate:   Boolean,
)
