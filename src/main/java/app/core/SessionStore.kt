package app.core

import android.content.Context
import app.auth.AuthRepository
import app.auth3.AuthRequest
import app.sync2.CommandActor
import link.openActor

/** The signed-in session as the TSD sync runtime reads it. */
class SessionStore(context: Context) {

    private val auth = AuthRepository(context)

    /** The bearer token for the next call, or null when signed out. */
    suspend fun accessToken(): String? = auth.getApiClient().bearerToken()

    /** The account the journaled commands are sent for; null when signed out. */
    suspend fun actor(): CommandActor? = openActor(auth, AuthRequest())

    /** Fetches a fresh id token, so the profile claims are current. */
    suspend fun refreshProfile() {
        auth.getIdToken(true)
    }

    suspend fun clear() = auth.clearSession()
}
