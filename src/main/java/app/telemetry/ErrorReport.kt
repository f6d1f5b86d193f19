package app.telemetry

/** One error or crash before it becomes a queued event. */
data class ErrorReport(
    val kind: String,
    val level: String,
    val handled: Boolean,
    val mechanism: String,
    val rootType: String,
    val rootMsg: String,
    val stack: String?,
    val threadName: String?,
    val extras: Map<String, Any?> = emptyMap(),
)
