package app.sync2

/**
 * Returns store.get's result for this operation id, unchanged.
 */
suspend fun SyncEngine2.pendingCount(operationId: String) = store.get(operationId)
