/*
 * Suspending handler that makes the row's code the selected session.
 */
package app.tsd.ui

class CellSendCoroutine(val viewModel: CellsViewModel, val row: CellCountRow) : suspend (Va.C_2) -> Unit {

    override suspend fun invoke(scope: Va.C_2) {
        viewModel.setSelectedSession(row.code)
    }
}
