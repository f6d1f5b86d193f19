package app.sync2

/**
 * Same store.loadAll call as readyCheck, returning all stored records.
 */
suspend fun SyncEngine2.resume() = store.loadAll()
