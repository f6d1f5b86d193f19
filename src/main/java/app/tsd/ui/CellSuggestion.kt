package app.tsd.ui

/**
 * One suggested cell, with its status, quantity here, occupancy and whether it is over capacity.
 */
internal data class CellSuggestion(
    val code: String,
    val kind: ProductStatus,
    val here: Double,
    val occupancy: Double,
    val overCapacity: Boolean,
)
