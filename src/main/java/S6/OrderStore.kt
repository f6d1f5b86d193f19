package S6

/** Where a sync session writes an order file; answers the path it was written to. */
interface OrderStore {
    suspend fun put(key: String, name: String, type: String, content: String): String
}
