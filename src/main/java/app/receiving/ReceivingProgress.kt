package app.receiving

// Прогресс приёмки: строки, число строк и единиц по плану и по факту
data class ReceivingProgress(
    val rows: List<ProgressRow>,
    val planLines: Int,
    val doneLines: Int,
    val planUnits: Double,
    val factUnits: Double,
) {
    // строки со статусом, отличным от MATCH
    fun unmatchedRows() = rows.filter { it.status != ResultState.MATCH }
}
