package app.bridge

import android.content.Context
import app.auth.AuthRepository
import com.lanmevia.auth.grant.OfflineGrantClient
import java.util.Base64

/**
 * The station's LAN credentials, read from its offline grant: [register] fetches the grant,
 * [keys] are the location's day keys it carries, [secret] is the grant token the bridges check.
 */
class BridgeClient(
    context: Context,
    private val locationBridges: suspend (String) -> Any?,
    private val idToken: suspend () -> String?,
    private val installationId: () -> String,
) {
    private val grants = OfflineGrantClient(context, AuthRepository(context))

    class Key(val id: String, val label: String, val key: ByteArray)

    class Keys(val keys: List<Key>)

    suspend fun needsRegistration(): Boolean = grants.valid() == null

    /** Fetches a new grant for this installation when the location has bridges to reach. */
    suspend fun register(surface: String, locationId: String) {
        if (locationBridges(locationId) != null) grants.refresh(installationId())
    }

    /** The day keys of [locationId] when the grant is [ownerId]'s and [stationId]'s and covers it. */
    suspend fun keys(ownerId: String, stationId: String, locationId: String): Keys? {
        val (claims, stored) = grants.valid() ?: return null
        if (claims.ownerId != ownerId || claims.sub != stationId) return null
        if ("*" !in claims.locationIds && locationId !in claims.locationIds) return null
        val lan = stored.lan?.takeIf { it.locationId == locationId } ?: return null
        return Keys(lan.keys.map { Key(it.id, it.day, Base64.getDecoder().decode(it.key)) })
    }

    suspend fun secret(): String? = grants.valid()?.second?.token

    suspend fun headers(): Map<String, String> =
        idToken()?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap()
}
