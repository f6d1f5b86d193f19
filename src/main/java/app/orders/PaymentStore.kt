package app.orders

/**
 * Stores a command's signal: [body] posted to the flat order file of [orderId] in [domain] under
 * [action]. Returns the path it was stored at, or null when the store names none.
 */
interface PaymentStore {
    suspend fun put(domain: String, orderId: String, action: String, body: String): String?
}
