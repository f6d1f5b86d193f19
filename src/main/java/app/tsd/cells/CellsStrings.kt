package app.tsd.cells

/** Texts of the cell work screen (putaway and stocktake by cells); `{key}` marks a value. */
data class CellsStrings(
    val closedPutaway: String,
    val closedStocktake: String,
    val pickCell: String,
    val placed: String,
    val taken: String,
    val needMarking: String,
    val duplicate: String,
    val overSource: String,
    val overUnplaced: String,
    val scanFrom: String,
    val wrongWarehouse: String,
    val cellSet: String,
    val closed: String,
    val cellBlocked: String,
    val cellUnknown: String,
    val nothingInCell: String,
    val noDocument: String,
    val moved: String,
    val done: String,
    val doneSkipped: String,
    val savedOffline: String,
    val postForbidden: String,
    val postCellRequired: String,
    val postCellUnknown: String,
    val pendingLines: String,
    val putawayAction: String,
    val stocktakeByCells: String,
    val stocktakeByCellsHint: String,
    val find: String,
    val lines: String,
    val undo: String,
    val cancel: String,
    val finish: String,
    val cellContentsTitle: String,
    val cellEmpty: String,
    val suggestCell: String,
) {
    /** Replaces each `{key}` in [template] with its value. */
    fun format(template: String, vararg pairs: Pair<String, Any>): String {
        var s = template
        for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
        return s
    }
}
