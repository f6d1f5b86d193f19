package app.sync2

/**
 * Same store.all call as readyCheck, returning all stored records.
 */
suspend fun SyncEngine2.resume() = store.all()
