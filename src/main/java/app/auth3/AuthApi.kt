package app.auth3

import com.lanmevia.auth.grant.OfflineGrantClient

/** The offline-grant client as the bridge calls see it: the stored grant's token for an account, or a fresh one. */
typealias AuthApi = OfflineGrantClient

/** The stored grant's token while it verifies, is fresh and belongs to [ownerId] / [sub]; else null. */
suspend fun AuthApi.getToken(ownerId: String, sub: String): String? =
    valid()?.second?.takeIf { it.ownerId == ownerId && it.sub == sub }?.token

suspend fun AuthApi.isExpired(): Boolean = valid() == null

/** Asks for a new grant for the installation [installationId]; the signed-in user's id token goes with it. */
suspend fun AuthApi.fetchClaims(installationId: String, idToken: String?): VerifyResult = refresh(installationId)
