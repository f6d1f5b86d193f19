package v6

import java.io.File
import kotlinx.serialization.json.Json

/**
 * The v6 offline order store: one JSON file per request in [dir]. A file that cannot be read is
 * renamed to "*.broken"; a synced one to "*.synced".
 */
class RequestSource(private val dir: File) {

    private val json = Json { ignoreUnknownKeys = true }
    private val files = LinkedHashMap<PaymentRequest, File>()

    fun pendingRequests(): List<PaymentRequest> {
        files.clear()
        val listed = dir.listFiles() ?: return emptyList()
        for (file in listed.filter { it.isFile && it.name.endsWith(".json") }.sortedBy { it.name }) {
            val request = runCatching { json.decodeFromString<PaymentRequest>(file.readText()) }.getOrNull()
            if (request == null) {
                file.renameTo(File(dir, file.name.removeSuffix(".json") + ".broken"))
                continue
            }
            files[request] = file
        }
        // Creates go before the payments of the same order.
        return files.keys.sortedWith(compareBy({ it.orderIdVer }, { it.isPayment }))
    }

    /** Marks the first still pending request of order [id] as synced. */
    fun markSynced(id: String) {
        val entry = files.entries.sortedWith(compareBy({ it.key.orderIdVer }, { it.key.isPayment }))
            .firstOrNull { it.key.id == id } ?: return
        files.remove(entry.key)
        entry.value.renameTo(File(dir, entry.value.name + ".synced"))
    }
}
