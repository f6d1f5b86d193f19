/*
 * Runs one repository step for the stored session and address, chosen by mode, and returns the
 * resulting Settings.
 */
package app.auth

import app.auth2.Settings

data class ConnectCoroutine(
    val mode: OwnershipMode,
    val steps: AuthRepository,
    val session: Settings,
    val address: String
) {
    suspend fun run(): Settings = when (mode) {
        OwnershipMode.AUTHENTICATE -> steps.authenticate(session, address)
        OwnershipMode.RETRY_REQUEST -> steps.retryRequest(session, address)
    }
}
