package com.lanmevia.auth.grant

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.auth.AuthRepository
import app.auth3.COMPACT_JSON
import app.auth3.Claims
import app.auth3.ELAPSED_REALTIME
import app.auth3.EPOCH_SECONDS
import app.auth3.Expectation
import app.auth3.OfflineGrantVerifier
import app.auth3.RejectedResult
import app.auth3.Stored
import app.auth3.StoredLan
import app.auth3.ValidResult
import app.auth3.VerifyResult
import app.auth3.grantJsonKey
import app.auth3.jwksJsonKey
import app.auth3.offlineGrantDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Fetches the signed-in staff member's offline grant (`POST {apiBaseUrl}/auth/offline-grant`) and
 * keeps it for offline work. A grant counts only when it verifies against the keys pinned in the
 * app ([pinnedJwks]); keys the server sends are used only where they match a pinned key.
 */
class OfflineGrantClient(
    context: Context,
    private val sessions: AuthRepository,
    private val pinnedJwks: String = PINNED_JWKS,
    private val http: OkHttpClient = CALL_CLIENT,
) {
    private val store = context.applicationContext.offlineGrantDataStore

    /** Fetches a new grant for [installationId]; it is stored only when it verifies. */
    suspend fun refresh(installationId: String): VerifyResult {
        val idToken = sessions.getIdToken(false) ?: return RejectedResult("signed_out")
        val body = buildJsonObject { put("installationId", installationId) }
        val request = Request.Builder()
            .url("${sessions.getApiBaseUrl().trimEnd('/')}/auth/offline-grant")
            .header("Authorization", "Bearer $idToken")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        val answer = withContext(Dispatchers.IO) {
            http.newCall(request).execute().use { r -> if (r.isSuccessful) r.body?.string() else null }
        } ?: return RejectedResult("unavailable")
        val obj = runCatching { COMPACT_JSON.parseToJsonElement(answer) as JsonObject }.getOrNull()
        val token = (obj?.get("token") as? JsonPrimitive)?.content ?: return RejectedResult("malformed")
        val jwks = obj["jwks"]?.toString()
        val expectation = Expectation(
            iss = "example:" + sessions.getAuthProvider().wireName,
            ownerId = sessions.getOwnerId(),
            sub = sessions.getSubject(),
            installationId = installationId,
            nowSec = EPOCH_SECONDS(),
        )
        val result = OfflineGrantVerifier.verify(token, keys(jwks), expectation)
        if (result is ValidResult) {
            val stored = Stored(
                token = token,
                iss = result.claims.iss,
                ownerId = result.claims.ownerId,
                sub = result.claims.sub,
                installationId = installationId,
                freshSec = (obj["freshSec"] as? JsonPrimitive)?.long ?: 0L,
                obtainedElapsedMs = ELAPSED_REALTIME(),
                lan = obj["lan"]?.let { runCatching { COMPACT_JSON.decodeFromJsonElement<StoredLan>(it) }.getOrNull() },
            )
            store.edit {
                it[grantJsonKey] = COMPACT_JSON.encodeToString(Stored.serializer(), stored)
                if (jwks != null) it[jwksJsonKey] = jwks
            }
        }
        return result
    }

    /** Claims of the stored grant while it still verifies and is fresh; else null. */
    suspend fun current(): Claims? = valid()?.first

    /** The stored grant with its claims while it still verifies and is fresh; else null. */
    internal suspend fun valid(): Pair<Claims, Stored>? {
        val prefs = store.data.first()
        val stored = prefs[grantJsonKey]?.let {
            runCatching { COMPACT_JSON.decodeFromString(Stored.serializer(), it) }.getOrNull()
        } ?: return null
        val age = ELAPSED_REALTIME() - stored.obtainedElapsedMs
        if (age < 0 || age > stored.freshSec * 1000) return null
        val expectation = Expectation(stored.iss, stored.ownerId, stored.sub, stored.installationId, EPOCH_SECONDS())
        return (OfflineGrantVerifier.verify(stored.token, keys(prefs[jwksJsonKey]), expectation) as? ValidResult)?.let { it.claims to stored }
    }

    suspend fun clear() {
        store.edit { it.remove(grantJsonKey); it.remove(jwksJsonKey) }
    }

    /** The pinned keys, narrowed to those the server's [jwks] also lists when it sends one. */
    private fun keys(jwks: String?): Map<String, ByteArray> {
        val pinned = OfflineGrantVerifier.parseJwks(pinnedJwks)
        if (jwks == null) return pinned
        val served = OfflineGrantVerifier.parseJwks(jwks)
        return pinned.filter { (kid, key) -> served[kid]?.contentEquals(key) == true }
    }

    companion object {
        /** The grant issuers' public keys pinned in this build (JWKS). */
        const val PINNED_JWKS = """{"keys":[]}"""

        private val CALL_CLIENT: OkHttpClient by lazy { app.auth3.CALL_TIMEOUT().build() }
    }
}
