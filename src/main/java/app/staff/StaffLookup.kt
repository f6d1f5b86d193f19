package app.staff

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

typealias StaffLookupResult = LocationsResponse

/** Reads the location scope out of a staff/me answer. */
object StaffScopeParser {
    /**
     * The scope in [body] for [userId]: its locationIds (absent: all), restricted (absent: true when ids are
     * named) and locationId; null when the body is no JSON object or belongs to another user.
     */
    fun parse(body: String, userId: String): LocationsResponse? {
        val root = runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull() ?: return null
        val sub = (root["sub"] as? JsonPrimitive)?.contentOrNull
        if (sub != null && sub != userId) return null
        val ids = (root["locationIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        val restricted = (root["restricted"] as? JsonPrimitive)?.booleanOrNull ?: (ids != null)
        return LocationsResponse(ids, restricted, (root["locationId"] as? JsonPrimitive)?.contentOrNull.orEmpty())
    }
}

/** The fiscal core holder [StaffRepository]'s companion keeps at hand: one for the process. */
internal object FiscalServiceHolder {
    val instance by lazy { drarerel.payment.FiscalServiceHolder() }
}
