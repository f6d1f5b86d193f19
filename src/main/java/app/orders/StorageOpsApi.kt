package app.orders

/** Storage operations at the admin gateway (`/admin/storage/ops/<op>`). */
interface StorageOpsApi {
    suspend fun runStorageOp(op: String): ReceiptHttp
}

/** An HTTP answer: status (0 when unreachable) and body text. */
data class ReceiptHttp(val status: Int, val text: String?)
