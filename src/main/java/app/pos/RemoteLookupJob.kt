package app.pos

import app.orders2.ReceiptsDbDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteLookupJob(private val owner: OrderCheckoutViewModel) {
    /**
     * Runs on the IO dispatcher with a ReceiptsDbDownload element for key.
     */
    suspend fun run(key: String) = Dispatchers.IO.let { withContext(it, ReceiptsDbDownload(key, owner.receiptCache, null)) }
}
