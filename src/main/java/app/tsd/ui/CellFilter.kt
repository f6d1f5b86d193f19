package app.tsd.ui

import app.repricing.LaterLabel
import app.repricing.PricingState

/** Keeps cells of an allowed type that are neither the current cell nor already among the rows. */
internal fun selectableCellFilter(
    currentCode: String,
    rows: List<CellSuggestion>,
): (CellInfo) -> Boolean = { cell ->
    cell.type in CellInfo.ALLOWED_TYPES &&
        cell.code != currentCode &&
        cell.code !in rows.map { it.code }
}

/** Merges [add] into the labels of [cellCode]; an added label replaces one with the same id and moves to the end. */
fun addLaterLabels(
    cellCode: String,
    add: List<LaterLabel>,
): (PricingState) -> PricingState = { state ->
    val current = state.later[cellCode] ?: emptyList()
    val merged = LinkedHashMap<String, LaterLabel>()
    for (label in current) {
        // Duplicate ids in the current list collapse to the last label, kept at the first one's
        // position.
        merged[label.productId] = label
    }
    for (label in add) {
        // Removing first moves a replaced label to the end, because assigning to an existing
        // LinkedHashMap key keeps its old position.
        merged.remove(label.productId)
        merged[label.productId] = label
    }
    state.copy(later = state.later + (cellCode to merged.values.toList()))
}
