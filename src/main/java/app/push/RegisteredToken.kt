package app.push

import kotlinx.serialization.Serializable

/**
 * A registered push token together with the identity, owner, installation, surface and provider
 * it was registered under, and the time of registration in milliseconds.
 */
@Serializable
public data class RegisteredToken(
    val identity: String,
    val ownerId: String,
    val installationId: String,
    val surface: String,
    val provider: String,
    val token: String,
    val atMs: Long,
) {
    /**
     * The token is printed verbatim, so logging an instance also logs the token.
     */
    override fun toString(): String =
        "Registered(identity=$identity, ownerId=$ownerId, installationId=$installationId, " +
            "surface=$surface, provider=$provider, token=$token, atMs=$atMs)"
}
