package app.auth

import kotlinx.serialization.Serializable

/** A session handed over by a scanned sign-in QR code. */
@Serializable
data class QrSession(
    val idToken: String,
    val accessToken: String,
    val refreshToken: String? = null,
    val clientId: String,
    val userPoolId: String? = null,
    val email: String? = null,
    val sub: String,
)
