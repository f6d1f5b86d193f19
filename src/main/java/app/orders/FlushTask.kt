/*
 * Fetches the API base URL from the pairing's cached client on each invocation.
 */
package app.orders

class FlushTask(private val binding: PairingHolder) {
    suspend operator fun invoke() = binding.cachedClient.getApiBaseUrl()
}
