package app.tsd

import app.sync2.CommandRequest
import app.sync2.CommandRecord as LogEvent

/**
 * TSD repository over the shared [DeviceSyncManager].
 */
class TsdRepository(
    private val database: DeviceSyncManager,
) {
    /** Find events whose entity id matches the given barcode. */
    suspend fun findByBarcode(barcode: String): List<LogEvent> =
        database.syncEngine.listMatchingEntries()
            .filter { it.entity == barcode }

    /** The command journal. */
    val outbox get() = database.syncEngine

    /** The visible journaled commands on entity [key]. */
    suspend fun commandsByKey(key: String): List<LogEvent> =
        database.syncEngine.visibleEntries().filter { it.entity == key }

    /**
     * Submit a TSD command request through the scan submitter.
     */
    suspend fun sendRequest(request: CommandRequest) =
        database.syncCoordinator.submit(request)
}
