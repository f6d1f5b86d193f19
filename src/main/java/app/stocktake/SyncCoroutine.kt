package app.stocktake

import app.obveren.SessionState

/** Refreshes the session snapshot, then makes the session's zone active if it has one. */
internal class SyncCoroutine(private val service: StocktakeRepository, private val input: SessionState) {
    suspend operator fun invoke() {
        service.refresh()
        // A session without a zone leaves the active zone unchanged.
        input.zone?.let { service.setActiveZone(it) }
    }
}
