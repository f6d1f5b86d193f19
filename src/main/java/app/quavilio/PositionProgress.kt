package app.quavilio

/** Per-position check state: which marks are missing and what was accepted. */
data class PositionProgress(
    val position: QuavilioPosition,
    val accepted: Double,
    val missingMarks: List<String>,
)
