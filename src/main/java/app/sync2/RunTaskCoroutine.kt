package app.sync2

import kotlinx.coroutines.withContext
import storage.CommandStorage

private suspend fun runTaskCoroutine(
    engine: SyncEngine2,
    id: String,
) {
    // Throws ClassCastException unless the backend is a CommandStorage.
    val storage = engine.store.backend as CommandStorage
    // The removal runs on the storage's own context.
    withContext(storage.context) { storage.remove(id) }
}
