package app.tsd.ui

import app.tsd.store.ReasonInfo

/**
 * Applies [position] to the session of [reason] through [CellsViewModel.applyView].
 */
class UpdateSessionJob(
    private val cells: CellsViewModel,
    private val reason: ReasonInfo,
    private val position: CellsView,
) {
    suspend fun run() {
        cells.applyView(reason.id, position)
    }
}
