package app.auth3

import android.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.long

/** Base64url (JWS segments, JWK values; padding optional) to bytes, or null when it doesn't decode. */
fun decodeBase64(text: String): ByteArray? = runCatching {
    Base64.decode(text, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}.getOrNull()

/** The grant payload as [Claims]; throws when iss, sub, iat or exp is missing. */
fun JsonObject.decodeServiceFee(): Claims {
    fun text(key: String): String = (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content ?: ""
    fun list(element: Any?): List<String> =
        (element as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content } ?: emptyList()
    val sections = (get("sections") as? JsonObject)?.mapValues { list(it.value) } ?: emptyMap()
    return Claims(
        iss = text("iss").ifEmpty { throw IllegalArgumentException("iss") },
        brand = text("brand"),
        ownerId = text("ownerId"),
        sub = text("sub").ifEmpty { throw IllegalArgumentException("sub") },
        roleId = text("roleId"),
        sections = sections,
        pos = (get("pos") as? JsonObject)?.let { Position(it) },
        locationIds = list(get("locationIds")),
        installationId = text("installationId"),
        surface = text("surface"),
        iat = (get("iat") as JsonPrimitive).long,
        exp = (get("exp") as JsonPrimitive).long,
        jti = text("jti"),
    )
}
