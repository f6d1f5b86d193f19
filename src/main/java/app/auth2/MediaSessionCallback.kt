package app.auth2

import kotlinx.serialization.Serializable

/** Body of `POST /admin/storage/session`. */
@Serializable
data class MediaSessionCallback(
    val provider: String? = null,
    val tenantId: String? = null,
    val credentials: StorageCredentials? = null,
    val expiresIn: Long? = null,
) {
    @Serializable
    data class StorageCredentials(
        val accessKeyId: String = "",
        val secretAccessKey: String = "",
        val sessionToken: String = "",
        val expiration: String? = null,
    )
}
