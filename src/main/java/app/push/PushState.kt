/*
 * Holds push state for JSON storage; every field has a default, and the registered token is
 * encoded by RegisteredSerializer.
 */
package app.push

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.auth.push.PushState")
internal data class PushState(
    @Serializable(with = RegisteredSerializer::class)
    val registered: RegisteredToken? = null,
    val rotatePending: Boolean = false,
    val cursors: Map<String, String> = emptyMap(),
    val seen: Map<String, Long> = emptyMap(),
)
