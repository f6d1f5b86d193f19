/*
 * Serializable user profile, and every field defaults to null when it is absent.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    val locations: Map<String, UserProfileLocation>? = null,
    val email: String? = null,
    val name: String? = null,
)
