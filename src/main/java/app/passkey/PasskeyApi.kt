package app.passkey

import app.auth2.SessionTokens
import app.brand.AuthProvider
import app.brand.Brand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** The brand's passkey service at its admin host ([PasskeyParser.resolveHost]). */
class PasskeyApi(private val brand: Brand, private val http: OkHttpClient = OkHttpClient()) {

    private val baseUrl: String =
        brand.url.toHttpUrlOrNull()?.let { "${it.scheme}://${it.host}:${it.port}" }
            ?: ("https://" + PasskeyParser.resolveHost(brand))

    /** Sends one call; a non-2xx answer throws its [PasskeyException]. */
    private suspend fun call(method: String, path: String, bearer: String?, body: JsonObject?): JsonObject =
        withContext(Dispatchers.IO) {
            val builder = Request.Builder().url(baseUrl + path)
            if (bearer != null) builder.header("Authorization", "Bearer $bearer")
            builder.method(method, body?.toString()?.toRequestBody(PasskeyParser.jsonMediaType))
            http.newCall(builder.build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw PasskeyParser.httpError(response.code, text)
                runCatching { PasskeyParser.json.parseToJsonElement(text) as JsonObject }.getOrNull()
                    ?: throw PasskeyException("passkey_bad_response", "HTTP ${response.code} without JSON")
            }
        }

    /** Options for a passkey sign-in. */
    suspend fun signInOptions(): PasskeyOptions =
        PasskeyParser.parseChallenge(call("POST", "/passkey/auth/options", null, buildJsonObject { }))

    /** Checks a passkey assertion and returns the session it opens. */
    suspend fun signIn(credential: passkey.PasskeyCredential): SessionTokens {
        val obj = call("POST", "/passkey/auth/verify", null, buildJsonObject {
            put("challengeId", credential.challengeId)
            put("credential", PasskeyParser.json.parseToJsonElement(credential.responseJson))
        })
        fun text(key: String) = (obj[key] as? JsonPrimitive)?.content
        return SessionTokens(
            idToken = text("idToken") ?: throw PasskeyException("passkey_bad_response", "No idToken"),
            accessToken = text("accessToken").orEmpty(),
            refreshToken = text("refreshToken"),
            clientId = text("clientId") ?: brand.key,
            userPoolId = null,
            providerName = text("provider") ?: AuthProvider.AWS.wireName,
            brandKey = brand.key,
        )
    }

    /** The account's passkeys. */
    suspend fun list(bearer: String): List<PasskeyItem> = passkeys(bearer).items

    /** The account's passkeys and whether it signs in by passkey only. */
    suspend fun passkeys(bearer: String): PasskeyList {
        val obj = call("GET", "/passkey/credentials", bearer, null)
        val items = obj["credentials"] as? JsonArray ?: JsonArray(emptyList())
        return PasskeyList(
            items.mapNotNull { (it as? JsonObject)?.let(PasskeyParser::parseCredential) },
            (obj["passkeyRequired"] as? JsonPrimitive)?.content == "true",
        )
    }

    /** Options for creating a passkey on the signed-in account. */
    suspend fun registerOptions(bearer: String): PasskeyOptions =
        PasskeyParser.parseChallenge(call("POST", "/passkey/register/options", bearer, buildJsonObject { }))

    /** Stores the authenticator's answer [responseJson] to the challenge [challengeId] as a new passkey. */
    suspend fun register(bearer: String, challengeId: String, responseJson: String, createdFrom: String) {
        call("POST", "/passkey/register/verify", bearer, buildJsonObject {
            put("challengeId", challengeId)
            put("credential", PasskeyParser.json.parseToJsonElement(responseJson))
            put("createdFrom", createdFrom)
        })
    }

    suspend fun rename(bearer: String, id: String, name: String) {
        call("PATCH", "/passkey/credentials/$id", bearer, buildJsonObject { put("name", name) })
    }

    suspend fun delete(bearer: String, id: String) {
        call("DELETE", "/passkey/credentials/$id", bearer, null)
    }
}
