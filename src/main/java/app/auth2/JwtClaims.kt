package app.auth2

import android.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Reads claims from a JWT's payload without checking its signature. */
object JwtClaims {
    fun payload(token: String): JsonObject? = runCatching {
        val part = token.split('.')[1]
        val bytes = Base64.decode(part, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        Json.parseToJsonElement(String(bytes, Charsets.UTF_8)) as JsonObject
    }.getOrNull()

    /** The claim as text, or null when the token or the claim is missing or not a plain value. */
    fun read(token: String, claim: String): String? = (payload(token)?.get(claim) as? JsonPrimitive)?.content
}
