package app.pos

import app.orders2.ReceiptsDbDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteLookupJob(private val owner: OrderCheckoutViewModel) {
    /**
     * Runs the ReceiptsDbDownload for key on the IO dispatcher.
     */
    suspend fun run(key: String) = Dispatchers.IO.let { withContext(it) { ReceiptsDbDownload(key, owner.receiptCache).download() } }
}
