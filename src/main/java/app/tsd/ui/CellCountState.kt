package app.tsd.ui

data class CellCountState(
    val sessionId: String?,
    val cells: List<String>,
    val rows: List<CellCountRow>,
    val current: String?,
    val view: CellsView,
    val startAtMs: Long,
) {
    /**
     * First row with this code wins; null when none matches.
     */
    fun findRow(code: String?): CellCountRow? = rows.firstOrNull { it.code == code }
    /** Number of rows marked fresh. */
    fun countFreshRows(): Int = rows.count { it.started }
    /** Number of rows counted to the end. */
    fun doneCount(): Int = rows.count { it.done }
}
