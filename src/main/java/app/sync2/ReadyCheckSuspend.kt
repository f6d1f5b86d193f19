package app.sync2

/**
 * Loads every stored record through store.loadAll with no filtering here.
 */
suspend fun SyncEngine2.readyCheck() = store.loadAll()
