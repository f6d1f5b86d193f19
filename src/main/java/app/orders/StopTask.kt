/*
 * Requests an ID token from the pairing's cached client, passing false, on each invocation.
 */
package app.orders

class StopTask(private val binding: PairingHolder) {
    suspend operator fun invoke() = binding.cachedClient.getIdToken(false)
}
