package app.tsd

/** Серверная сессия ТСД (ответ sessions/get и sessions/list). */
data class SessionState(
    val id: String,
    val warehouseId: String,
    val kind: MoveType,
    val status: CellStatus,
    val rev: Long,
    val createdAt: String?,
    val createdBy: String?,
    val updatedAt: String?,
    val lineCount: Int?,
    val participants: List<String>,
    val taskId: String?,
    val totals: Map<String, Double>,
)
