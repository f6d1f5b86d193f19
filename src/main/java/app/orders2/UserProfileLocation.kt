package app.orders2

import kotlinx.serialization.Serializable

/** One location in the user profile; domainName is its orders domain (s3Prefix). */
@Serializable
data class UserProfileLocation(
    val active: Boolean? = null,
    val domainName: String? = null,
    val name: String? = null,
    val status: String? = null,
)
