package app.tsd

import app.sync2.CommandRequest
import app.sync2.LogEvent

/**
 * TSD repository over the shared [DeviceSyncManager].
 */
class TsdRepository(
    private val database: DeviceSyncManager,
) {
    /** Find events whose entity id matches the given barcode. */
    suspend fun findByBarcode(barcode: String): List<LogEvent> =
        database.uploader.listMatchingEntries()
            .filter { it.entity == barcode }

    /**
     * Submit a TSD command request through the scan submitter.
     */
    suspend fun sendRequest(request: CommandRequest) =
        database.scanSubmitter.submit(request)
}
