/*
 * Asks the owner's cached client for an ID token, passing false, and returns the token or null.
 */
package app.orders

internal class SettingsLoader(private val owner: PaymentHolder) {
    suspend operator fun invoke(): String? = owner.cachedClient.getIdToken(false)
}
