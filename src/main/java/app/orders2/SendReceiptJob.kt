/*
 * Fetches a token for the order, derives a path from it and the store, then sends through the auth
 * state, the receipts and, if present, the optional client.
 */
package app.orders2

class SendReceiptJob(
    private val service: ApiClient,
    private val orderId: String,
    private val storeId: String,
    private val endpoint: String,
) {
    suspend fun build() {
        val token = service.fetchToken(orderId)
        val path = ApiClient.buildPath(token, storeId)
        service.authRepository.getAuthState().send(token, storeId, endpoint, "application/json")
        service.receipts.send(path, endpoint)
        service.optionalClient?.post(path, endpoint)
    }
}
