/*
 * Waits 4 seconds, fetches cell status, then syncs the session, swallowing any failure.
 */
package app.tsd.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.cellRepoCoroutine(repo: CellsController) {
    delay(4000)
    runCatching {
        repo.fetchCellStatus()
        repo.syncSession()
    }
}
