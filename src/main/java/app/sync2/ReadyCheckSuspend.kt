package app.sync2

/**
 * Loads every stored record through store.all with no filtering here.
 */
suspend fun SyncEngine2.readyCheck() = store.all()
