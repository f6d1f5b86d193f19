/*
 * Accepts only cells whose placed total is at most 1e-9 and that do not exceed the threshold.
 */
package app.tsd.ui

import app.core.exceedsLimit

internal class CellThresholdFilter(private val state: CellsView, private val threshold: Double) : (CellInfo) -> Boolean {
    override fun invoke(cell: CellInfo): Boolean {
        return state.getPlacedTotal(cell.code) <= 1e-9 && !exceedsLimit(state, threshold, cell.code)
    }
}
