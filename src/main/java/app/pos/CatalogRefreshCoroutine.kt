package app.pos

import app.disk.DraftStore

/** Runs [DraftStore.deleteAll], ignoring any failure. */
public suspend fun DraftStore.refreshCatalog() {
    // Any exception from deleteAll is swallowed and never reaches the caller.
    runCatching { deleteAll() }
}
