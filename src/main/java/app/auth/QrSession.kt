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
    /** Tables the code's session is limited to, when the code was made for them. */
    val tables: List<String>? = null,
    /** The table code the QR was printed for, when there is one. */
    val qrCode: String? = null,
)
