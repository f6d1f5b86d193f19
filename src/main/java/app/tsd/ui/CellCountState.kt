package app.tsd.ui

internal data class CellCountState(
    val sessionId: String?,
    val cells: List<app.tsd.ui.Cell>,
    val rows: List<CellCountRow>,
    val current: String?,
    val start: CellsView,
    val startAtMs: Long,
) {
    /**
     * First row with this code wins; null when none matches.
     */
    fun findRow(code: String?): CellCountRow? = rows.firstOrNull { it.code == code }
    /** Number of rows marked fresh. */
    fun countFreshRows(): Int = rows.count { it.fresh }
}
