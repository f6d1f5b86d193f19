package app.auth2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import timber.log.Timber
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.time.Instant

/**
 * Exchanges the stored session for short-lived storage credentials via
 * `POST {base url}/admin/storage/session` and caches them until shortly before they expire.
 */
class CredentialProvider(
    // Returns the service base URL, or null when none is configured.
    private val tokenProvider: suspend () -> String?,
    // Returns the current session token, or null when no session exists yet.
    private val sessionProvider: suspend () -> String?,
    // Consulted once when the exchange is rejected with 401, to retry with a different session token.
    // Null when no such fallback is wired.
    private val fallbackProvider: (suspend () -> String?)?,
) {
    private val httpClient = OkHttpClient()

    private val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Returns the cached credentials while they are still valid for [status] and [gate], otherwise
     * exchanges the session for new ones. Returns null when the exchange fails or is skipped.
     */
    suspend fun getCredentials(
        status: String,
        gate: String,
        forceRefresh: Boolean,
    ): ActorRelation? {
        // Single-flight: at most one exchange at a time.
        mutex.lock(null)
        try {
            val now = clock()
            val cached = cachedCredentials
            if (cached != null && cached.identityId == status && cached.loginToken == gate && cached.effectiveExpiryEpochMillis > now) {
                return cached.credentials
            }
            // Inside the backoff window only a forced refresh attempts the exchange.
            if (!forceRefresh && now < backoffUntil) return null
            return exchangeToken(status, gate)
        } finally {
            mutex.unlock(null)
        }
    }

    /** Drops the cached credentials, so the next call exchanges the session again. */
    fun invalidate() {
        cachedCredentials = null
    }

    private fun startBackoff(reason: String) {
        // A failed exchange blocks non-forced attempts for 600,000 ms, which is ten minutes.
        backoffUntil = clock() + 600_000L
        // Only the first failure is logged.
        if (!errorReported) {
            errorReported = true
            Timber.w(reason)
        }
    }

    private suspend fun createSession(
        baseUrl: String,
        operationSession: String,
    ): Pair<Int, String> {
        val request =
            Request.Builder()
                .url("${baseUrl}/admin/storage/session")
                .header("Authorization", "Bearer ${operationSession}")
                .post("{}".toRequestBody(JSON_MEDIA_TYPE))
                .build()
        val credential =
            withContext(Dispatchers.IO) {
                // execute() blocks, so it runs on the IO dispatcher. A missing body becomes an
                // empty string, which then fails decoding.
                httpClient.newCall(request).execute()
                    .use { response -> response.code to (response.body?.string().orEmpty()) }
            }
        return credential
    }

    private suspend fun exchangeToken(
        identityId: String,
        loginToken: String,
    ): ActorRelation? {
        // A missing session or base URL returns null without starting a backoff, so the next call
        // tries again.
        val operationSession = runCatching { sessionProvider() }.getOrNull() ?: return null
        val literal = runCatching { tokenProvider() }.getOrNull() ?: return null
        val baseUrl = literal.trimEnd('/')
        val sign =
            try {
                createSession(baseUrl, operationSession)
            } catch (e: IOException) {
                startBackoff("network")
                return null
            }
        var code = sign.first
        var body = sign.second
        val fallback = fallbackProvider
        // The fallback's result replaces the first one. If the fallback returns the same token,
        // the 401 stands and ends in the http_401 backoff.
        if (code == 401 && fallback != null) {
            // Retry once with the fallback session when it differs from the rejected one.
            val fallbackSession = runCatching { fallback() }.getOrNull()
            if (fallbackSession != null && fallbackSession != operationSession) {
                val fallbackSign =
                    try {
                        createSession(baseUrl, fallbackSession)
                    } catch (e: IOException) {
                        startBackoff("network")
                        return null
                    }
                code = fallbackSign.first
                body = fallbackSign.second
            }
        }
        if (code !in 200..299) {
            startBackoff("http_${code}")
            return null
        }
        val response =
            runCatching { JSON_SERIALIZER.decodeFromString(MediaSessionCallback.serializer(), body) }.getOrNull()
        if (response == null) {
            startBackoff("bad_response")
            return null
        }
        if (response.provider != "aws" && response.provider != "yc") {
            startBackoff("bad_response")
            return null
        }
        val tenantId = response.tenantId
        // An absent or blank tenant id is accepted; any other value must equal loginToken.
        if (tenantId != null && !tenantId.isBlank() && response.tenantId != loginToken) {
            startBackoff("tenant_mismatch")
            return null
        }
        val credentials = response.credentials
        if (credentials == null || credentials.accessKeyId.isBlank() ||
            credentials.secretAccessKey.isBlank() || credentials.sessionToken.isBlank()
        ) {
            startBackoff("no_credentials")
            return null
        }
        val now = clock()
        val expiresIn = response.expiresIn
        val parsedExpiry =
            credentials.expiration?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
        // An expiration timestamp wins over expiresIn (seconds). With neither, the entry is
        // treated as valid for 30 seconds.
        val expiryMillis =
            if (parsedExpiry != null) {
                parsedExpiry
            } else if (expiresIn != null && expiresIn > 0L) {
                expiresIn * 1000 + now
            } else {
                now + 30_000L
            }
        val serial =
            ActorRelation(
                expiryMillis / 1000,
                credentials.accessKeyId,
                credentials.secretAccessKey,
                credentials.sessionToken,
            )
        // Refresh five minutes before expiry, but keep the entry for at least 30 seconds.
        val refreshAt = maxOf(now + 30_000L, expiryMillis - 300_000L)
        cachedCredentials = CachedCredentials(identityId, loginToken, serial, refreshAt)
        return serial
    }

    /**
     * This state is shared by every instance: one lock, one cache and one backoff window for all
     * providers.
     */
    companion object {
        val JSON_MEDIA_TYPE = "application/json".toMediaType()

        val JSON_SERIALIZER = Json { ignoreUnknownKeys = true }

        val mutex = Mutex()

        @Volatile
        var cachedCredentials: CachedCredentials? = null

        // No exchange is attempted before this time unless forced.
        @Volatile
        var backoffUntil: Long = 0L

        @Volatile
        var errorReported: Boolean = false
    }
}
