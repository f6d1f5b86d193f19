package app.tsd.ui

/**
 * One suggested cell, with its status, quantity here, occupancy and whether it is over capacity.
 */
data class CellSuggestion(
    val code: String,
    val kind: ProductStatus,
    val here: Double,
    val occupancy: Double,
    val overCapacity: Boolean,
)

/** A suggested cell's row under the name the row builders make it by. */
typealias CellRow = CellSuggestion
