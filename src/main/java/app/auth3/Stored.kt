package app.auth3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The persisted offline grant: the grant token, its claims and when it was obtained. [lan] is the
 * optional LAN key set.
 */
@Serializable
@SerialName("com.lanmevia.auth.grant.OfflineGrantClient.Stored")
internal data class Stored(
    val token: String,
    val iss: String,
    val ownerId: String,
    val sub: String,
    val installationId: String,
    val freshSec: Long,
    val obtainedElapsedMs: Long,
    val lan: StoredLan? = null,
)
