package link

import app.auth.AuthRepository
import app.auth3.AuthRequest
import app.sync2.CommandActor

/** The account the journaled commands are sent for, as [app.core.SessionStore.actor] builds it; null when signed out. */
suspend fun openActor(auth: AuthRepository, request: AuthRequest): CommandActor? {
    if (!auth.isLoggedIn()) return null
    return CommandActor(
        auth.getAuthProvider().name.lowercase(), auth.currentBrand().key,
        auth.getOwnerId(), auth.getSubject(), auth.getRole(), null,
    )
}
