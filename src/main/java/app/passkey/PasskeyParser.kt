/*
 * Turns passkey server responses into app objects and errors. It uses one lenient Json instance
 * that ignores unknown keys. Challenge options must have a challengeId, a publicKey object and a
 * challenge, or parsing throws PasskeyException with code passkey_bad_response. Credential entries
 * without an id are skipped by returning null, and other fields get defaults. Error bodies become
 * PasskeyException codes.
 */
package app.passkey

import app.brand.Brand
import java.util.regex.Pattern
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType

object PasskeyParser {

    val jsonMediaType = "application/json".toMediaType()

    /**
     * Matches 16 to 1400 characters from letters, digits, underscore and hyphen only.
     */
    val idPattern = Regex("^[A-Za-z0-9_-]{16,1400}$")

    /**
     * jsonConfigurer sets ignoreUnknownKeys and isLenient on the builder.
     */
    val json = Json { BrandApiFactory.jsonConfigurer(this) }

    fun resolveHost(brand: Brand): String {
        // toHttpUrl throws on a malformed URL; runCatching turns that into null, and the host then
        // falls back to "admin." plus the brand name.
        val parsed = runCatching { brand.url.toHttpUrl().host }.getOrNull()
        return parsed ?: ("admin." + brand.name)
    }

    /**
     * Picks the code in this order: a non-blank "code" field, then an "error" field made of 2 to
     * 64 lowercase letters or underscores, then "too_many_requests" for 429, and otherwise
     * "http_<status>". For example, status 500 with body {"error":"Bad Thing"} fails the pattern
     * and gives "http_500". A body that is not a JSON object gives null for obj and goes straight
     * to the status fallbacks.
     */
    fun httpError(status: Int, body: String): PasskeyException {
        val obj = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
        val fromCode = (obj?.get("code") as? JsonPrimitive)?.content
            ?.trim()?.takeIf { it.isNotEmpty() }
        val fromError = (obj?.get("error") as? JsonPrimitive)?.content?.trim()
            ?.takeIf { Pattern.compile("^[a-z_]{2,64}$").matcher(it).matches() }
        val code = fromCode
            ?: fromError
            ?: if (status == 429) "too_many_requests"
            else "http_$status"
        return PasskeyException(code, "HTTP $status $code", status)
    }

    fun parseChallenge(c: JsonObject): PasskeyOptions {
        val challengeId = (c["challengeId"] as? JsonPrimitive)?.content
            ?.takeIf { !it.isBlank() }
            ?: throw PasskeyException("passkey_bad_response", "options без challengeId")
        val publicKey = c["publicKey"] as? JsonObject
            ?: throw PasskeyException("passkey_bad_response", "options без publicKey")
        if ((publicKey["challenge"] as? JsonPrimitive)?.content.isNullOrBlank()) {
            throw PasskeyException("passkey_bad_response", "options без challenge")
        }
        // An empty allowCredentials list is dropped from the options.
        val allowCredentials = publicKey["allowCredentials"] as? JsonArray
        // Subtracting the key from the map builds a new JsonObject without it; any other
        // publicKey, including a non-empty or missing allowCredentials, is passed on unchanged.
        val effectiveOptions = if (allowCredentials != null && allowCredentials.isEmpty()) {
            JsonObject(publicKey - "allowCredentials")
        } else {
            publicKey
        }
        // expiresAt is null when it is absent or not a whole number.
        return PasskeyOptions(
            expiresAt = (c["expiresAt"] as? JsonPrimitive)?.content?.toLongOrNull(),
            challengeId = challengeId,
            publicKeyJson = effectiveOptions.toString(),
        )
    }

    /**
     * Returns null when id is missing or blank. createdAt defaults to 0, and a lastUsedAt of 0 or
     * below becomes null.
     */
    fun parseCredential(c: JsonObject): PasskeyItem? {
        val id = c.getString("id") ?: return null
        return PasskeyItem(
            id = id,
            name = c.getString("name") ?: "Passkey",
            rpId = c.getString("rpId") ?: "",
            authenticator = c.getString("authenticator"),
            createdAt = (c["createdAt"] as? JsonPrimitive)?.content?.toLongOrNull() ?: 0L,
            lastUsedAt = (c["lastUsedAt"] as? JsonPrimitive)?.content?.toLongOrNull()
                ?.takeIf { it > 0 },
            createdFrom = c.getString("createdFrom"),
            backupEligible = c.getBoolean("backupEligible"),
            backupState = c.getBoolean("backupState"),
            revoked = c.getBoolean("revoked"),
        )
    }

    /**
     * Non-primitive or blank values give null.
     */
    fun JsonObject.getString(key: String): String? =
        (get(key) as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }

    /**
     * Only the exact text "true" or "false" parses; anything else, including "TRUE" or a missing
     * key, gives false.
     */
    fun JsonObject.getBoolean(key: String): Boolean =
        (get(key) as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: false
}
