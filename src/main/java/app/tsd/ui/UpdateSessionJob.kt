package app.tsd.ui

import app.tsd.store.ReasonInfo

/**
 * Applies the owner of [reason] at [position] through [CellsViewModel.applyView].
 */
class UpdateSessionJob(
    private val cells: CellsViewModel,
    private val reason: ReasonInfo,
    private val position: CellPosition?,
) {
    /**
     * A null position is passed through to applyView unchanged.
     */
    suspend fun run() {
        cells.applyView(reason.owner, position)
    }
}
