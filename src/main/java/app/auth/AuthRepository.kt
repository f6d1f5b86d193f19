/*
 * Keeps the signed-in session. Tokens live in StateHolder, while a QR session copy is kept as JSON
 * in DataStore under one key and mirrored in the session StateFlow. getToken is the central path:
 * it returns stored tokens while they are unexpired, and otherwise calls refreshTokens.
 * refreshTokens serializes renewals on a shared mutex and dispatches to the Cognito or YC refresh,
 * whose results pass through persistTokens, which also rewrites the QR session copy. Rate limiting
 * sets a per-provider cooldown that refreshTokens checks before any network call, and a rejected
 * refresh token signs the user out. Brand, API client and user-info getters all derive from the
 * stored tokens and their JWT claims.
 */
package app.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.api.ApiClient
import app.api.AwsApiClient
import app.api.OwnerApi
import app.api.UserApi
import app.api.YcApiClient
import app.auth2.CredentialProvider
import app.auth2.IdentityClient
import app.auth2.JwtClaims
import app.auth2.ServiceErrorException
import app.auth2.SessionTokens
import app.auth2.StaffTrustChecker
import app.auth2.TrustVerdict
import app.brand.AuthProvider
import app.brand.Brand
import app.brand.Brands
import app.brand.CurrentBrand
import app.brand.LoginSelection
import app.time.ServerTime
import app.yc.YcAuthClient
import app.yc.YcAuthException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import work.model.CognitoClient
import work.model.StateHolder
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

/**
 * The lazy clients below receive this repository itself, so they call back into it for tokens and
 * brand values rather than holding their own copies.
 */
class AuthRepository(context: Context) {

    private val appContext: Context = context.applicationContext
    private val dataStore: DataStore<Preferences> = context.qrDataStore
    /**
     * Holds the SessionTokens; every method reads it afresh instead of keeping a local copy.
     */
    private val tokenService: StateHolder = StateHolder(context)
    private val api: CognitoClient = CognitoClient()
    private val ycClientFactory: (Brand) -> YcAuthClient = { brand -> YcAuthClient(brand) }
    /**
     * Re-read on each call; only restoreSession uses it, to fill in provider and brand for older
     * sessions.
     */
    private val loginSelection: () -> LoginSelection? = { LoginSelection.load(context) }
    /**
     * Lets stored session JSON that carries extra fields still decode.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }
    private val sessionKey = stringPreferencesKey("qr_session_json")
    /**
     * In-memory mirror of the stored QR session; null when none is stored or its JSON failed to
     * decode.
     */
    private val userStateReader = MutableStateFlow<QrSession?>(null)
    val session: StateFlow<QrSession?> = userStateReader.asStateFlow()

    /**
     * Passes lambdas rather than values, so each use reads the current base URL and token; the
     * third lambda forces a refresh.
     */
    val credentialProvider: CredentialProvider by lazy { CredentialProvider({ getApiBaseUrl() }, { getIdToken(false) }, { getIdToken(true) }) }
    val identityClient: IdentityClient by lazy { IdentityClient(this) }
    val userApi: UserApi by lazy { UserApi(this) }
    val idTokenSource: suspend () -> String? = { getIdToken(false) }
    val accessTokenSource: suspend () -> String? = { getAccessToken() }
    val ownerApi: OwnerApi by lazy { OwnerApi(this) }
    val defaultApiClient: ApiClient by lazy { AwsApiClient(this) }
    /**
     * One YcApiClient per brand key, created on first use by getApiClient.
     */
    private val ycApiClients = ConcurrentHashMap<String, ApiClient>()
    private val staffHttp: OkHttpClient by lazy { OkHttpClient() }

    // --- Token refresh per provider ---

    private suspend fun refreshAws(tokens: SessionTokens, refreshToken: String): SessionTokens? {
        try {
            // The Cognito response is merged with the old tokens before saving.
            val refreshed = api.refreshTokens(tokens.clientId, refreshToken)
            return persistTokens(refreshed.mergeWith(tokens))
        } catch (e: ServiceErrorException) {
            when (e.errorType) {
                "LimitExceededException", "TooManyRequestsException" -> {
                    // The cooldown is kept in server-adjusted milliseconds, the same clock
                    // refreshTokens compares against, so further refreshes are skipped for 30 s.
                    cooldownUntil[AuthProvider.AWS] =
                        System.currentTimeMillis() + ServerTime.offsetMillis + RATE_LIMIT_COOLDOWN_MS
                    Timber.w("Token refresh rate limited")
                }
                "NotAuthorizedException", "UserNotFoundException", "UserNotConfirmedException",
                "PasswordResetRequiredException" -> {
                    Timber.w("Refresh token rejected")
                    handleRejectedRefresh(tokens)
                }
                else -> Timber.w("Token refresh failed")
            }
            // Every service error ends in null, so callers see no usable tokens.
            return null
        } catch (e: IOException) {
            Timber.w("Token refresh failed")
            return null
        }
    }

    /**
     * Retries only I/O failures, waiting 1, 3, 6, then 10 s, while each wait plus the time already
     * spent fits within 45 s. With fast failures the total waits are 1+3+6+10 = 20 s, and the
     * fifth failure stops. If 40 s have passed before the 6 s wait, 46 s exceeds 45 s, so it gives
     * up.
     */
    private suspend fun refreshYc(tokens: SessionTokens, refreshToken: String): SessionTokens? {
        val brand = tokens.brand()
        // nanoTime is monotonic, so the retry window is not affected by wall-clock changes.
        val startedAt = System.nanoTime()
        var attempt = 0
        var retryable = false
        while (true) {
            try {
                // A new YcAuthClient is built from the factory on each attempt.
                val refreshed = ycClientFactory(brand).refreshTokens(refreshToken)
                return persistTokens(refreshed)
            } catch (e: YcAuthException) {
                when (e.code) {
                    "user_not_found", "invalid_token", "user_disabled" -> {
                        Timber.w("Refresh token rejected")
                        handleRejectedRefresh(tokens)
                    }
                    "too_many_requests" -> {
                        cooldownUntil[AuthProvider.YC] =
                            System.currentTimeMillis() + ServerTime.offsetMillis + RATE_LIMIT_COOLDOWN_MS
                        Timber.w("Token refresh rate limited")
                    }
                    else -> Timber.w("Token refresh failed")
                }
                // Errors reported by the server are never retried.
                return null
            } catch (e: IOException) {
                // Failures while connecting are not retried; once a failure was retryable it stays so.
                retryable = retryable || !(
                    e is UnknownHostException || e is ConnectException || e is NoRouteToHostException ||
                        (e is SocketTimeoutException && e.message?.contains("connect", ignoreCase = true) == true)
                    )
                // Past the fourth delay, getOrNull returns null, which ends the retries.
                val backoff = RETRY_DELAYS_MS.getOrNull(attempt)
                val elapsedMs = (System.nanoTime() - startedAt) / 1_000_000
                if (retryable && backoff != null && backoff + elapsedMs <= MAX_RETRY_WINDOW_MS) {
                    attempt += 1
                    Timber.w("Retrying token refresh in %d ms (attempt %d)", backoff, attempt)
                    delay(backoff)
                } else {
                    Timber.w("Token refresh failed, retryable=%s", retryable)
                    return null
                }
            }
        }
    }

    // --- Brand values ---

    suspend fun getPrivacyPolicyUrl(): String = currentBrand().privacyPolicyUrl

    suspend fun getTermsUrl(): String = currentBrand().termsUrl

    suspend fun getApiBaseUrl(): String = currentBrand().apiBaseUrl

    suspend fun getWebsiteUrl(): String = currentBrand().websiteUrl

    suspend fun getSupportUrl(): String = currentBrand().supportUrl

    /**
     * Each call also updates the CurrentBrand globals; with no tokens, it reports the default
     * brand as signed out.
     */
    suspend fun currentBrand(): Brand {
        val tokens = tokenService.read()
        val brand = tokens?.brand() ?: Brands.DEFAULT
        CurrentBrand.brand = brand
        CurrentBrand.isSignedIn = tokens != null
        return brand
    }

    suspend fun getDisplayName(): String {
        val tokens = tokenService.read() ?: return Brands.DEFAULT.displayName
        // Only YC sessions show their own brand's name; other sessions show the default brand's
        // name.
        val brand = if (tokens.authProvider() == AuthProvider.YC) tokens.brand() else Brands.DEFAULT
        return brand.displayName
    }

    // --- Token storage ---

    suspend fun persistTokens(tokens: SessionTokens): SessionTokens {
        // Tokens are saved before the QR session copy is rewritten, and the same object is
        // returned so refresh paths can return it directly.
        tokenService.save(tokens)
        updateUserProfile(tokens)
        return tokens
    }

    suspend fun refreshTokens(tokens: SessionTokens): SessionTokens? {
        val provider = tokens.authProvider()
        // Without a refresh token nothing can be renewed, so there is no network call.
        val refreshToken = tokens.refreshToken ?: return null
        val now = System.currentTimeMillis() + ServerTime.offsetMillis
        // After a rate limit at time T, every call before T + 30000 ms returns null here without
        // reaching the mutex.
        if (now < (cooldownUntil[provider] ?: 0L)) return null

        // The mutex is in the companion, so refreshes from all instances run one at a time.
        return refreshMutex.withLock {
            val current = tokenService.read()
            // Another caller already refreshed these tokens.
            if (current != null && current.idToken != tokens.idToken) {
                current
            } else {
                // Once started, the refresh and its saving run to completion even if the caller is
                // cancelled.
                withContext(NonCancellable) {
                    if (provider == AuthProvider.YC) {
                        refreshYc(tokens, refreshToken)
                    } else {
                        refreshAws(tokens, refreshToken)
                    }
                }
            }
        }
    }

    suspend fun restoreSession() {
        val preferences = dataStore.data.first()
        // JSON that fails to decode is treated as no stored session.
        val stored = preferences[sessionKey]?.let { raw ->
            runCatching { json.decodeFromString(QrSession.serializer(), raw) }.getOrNull()
        }
        userStateReader.value = stored
        // Seeds StateHolder only when it is empty, never overwriting its tokens; the null provider
        // and brand let the migration below fill them in.
        if (stored != null && tokenService.read() == null) {
            tokenService.save(
                SessionTokens(
                    idToken = stored.idToken,
                    accessToken = stored.accessToken,
                    refreshToken = stored.refreshToken,
                    clientId = stored.clientId,
                    userPoolId = stored.userPoolId,
                    providerName = null,
                    brandKey = null
                )
            )
        }

        val tokens = tokenService.read()
        if (tokens != null) {
            val selection = loginSelection()
            // Older sessions carry no provider or brand; take them from the stored AWS login selection.
            val migrated = if (tokens.providerName == null && tokens.brandKey == null && selection != null &&
                selection.provider == AuthProvider.AWS
            ) {
                // A blank key is skipped, and the key must name a known AWS brand. A key naming a
                // YC brand or an unknown brand leaves the tokens unchanged.
                selection.brandKey?.takeUnless { it.isBlank() }?.let { key ->
                    if (Brands.find(key)?.provider == AuthProvider.AWS) {
                        tokens.copy(providerName = AuthProvider.AWS.wireName, brandKey = key)
                    } else {
                        null
                    }
                }
            } else {
                null
            }
            if (migrated != null) {
                Timber.i("Assigned brand %s to stored session", migrated.brandKey)
                tokenService.save(migrated)
            }
        }

        // Refreshes the CurrentBrand globals; any failure here is ignored.
        runCatching { currentBrand() }
    }

    suspend fun handleRejectedRefresh(tokens: SessionTokens) {
        // This check always yields false, so a rejected session is cleared.
        val keepSession = runCatching { false }.getOrDefault(false)
        if (!keepSession) {
            // Removes the QR session copy and the stored tokens and resets cached credentials.
            signOut()
            return
        }
        Timber.i("Keeping revoked session")
        tokenService.save(tokens.copy(refreshToken = null, revoked = true))
        clearCachedState()
    }

    suspend fun saveQrSession(qrSession: QrSession, provider: AuthProvider?, brandKey: String?) {
        // Written in this order: DataStore copy, then the in-memory flow, then the token store.
        dataStore.edit { it[sessionKey] = json.encodeToString(QrSession.serializer(), qrSession) }
        userStateReader.value = qrSession
        tokenService.save(
            SessionTokens(
                idToken = qrSession.idToken,
                accessToken = qrSession.accessToken,
                refreshToken = qrSession.refreshToken,
                clientId = qrSession.clientId,
                userPoolId = qrSession.userPoolId,
                providerName = provider?.wireName,
                brandKey = brandKey
            )
        )
    }

    /** Returns (sub, ownerId) when the signed-in user acts for a different owner. */
    suspend fun findOwnerMismatch(): Pair<String, String>? {
        val tokens = tokenService.read() ?: return null
        // YC sessions never report a mismatch.
        if (tokens.authProvider() == AuthProvider.YC) return null
        // May trigger a refresh; any failure counts as no mismatch.
        val idToken = runCatching { getIdToken(false) }.getOrNull() ?: return null
        // Blank or missing claims count as absent. With ownerId "A" and sub "B", the result is
        // ("B", "A").
        val ownerId = JwtClaims.read(idToken, "custom:ownerId")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val sub = JwtClaims.read(idToken, "sub")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        if (ownerId == sub) return null
        return Pair(sub, ownerId)
    }

    suspend fun getApiClient(): ApiClient {
        // Signed-out and non-YC sessions share defaultApiClient.
        val tokens = tokenService.read() ?: return defaultApiClient
        if (tokens.authProvider() != AuthProvider.YC) return defaultApiClient
        val brand = tokens.brand()
        return ycApiClients.getOrPut(brand.key) {
            // The client gets lambdas, so it always reads the current tokens; its third callback
            // clears the stored tokens but not the QR session copy.
            YcApiClient(brand, { getAccessToken() }, { getIdToken(true) }, { clearSession() })
        }
    }

    /** The signed-in staff member's own record, `GET {apiBaseUrl}/staff/me`, as its JSON text; a failed call throws. */
    suspend fun fetchStaffMe(): String {
        val api = getApiClient()
        // A missing bearer token is reported as an IOException, like a failed call.
        val token = api.bearerToken() ?: throw IOException("staff/me: signed out")
        val request = Request.Builder()
            .url(api.baseUrl.trimEnd('/') + "/staff/me")
            .header("Authorization", "Bearer $token")
            .build()
        // execute blocks its thread, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            staffHttp.newCall(request).execute().use { r ->
                if (!r.isSuccessful) throw IOException("staff/me: HTTP ${r.code}")
                // A missing body yields an empty string.
                r.body?.string().orEmpty()
            }
        }
    }

    suspend fun resolveOwner(forceRefresh: Boolean): TrustVerdict {
        // With no session, the verdict is OWNER.
        val tokens = tokenService.read() ?: return TrustVerdict.OWNER
        val mismatch = if (tokens.authProvider() == AuthProvider.YC) null else findOwnerMismatch()
        return StaffTrustChecker.checkStaffTrust(tokens.authProvider(), mismatch != null, forceRefresh) { force ->
            val ownerId = mismatch?.second ?: getOwnerId()
            // The check passes when the id token's custom:ownerId equals the expected owner, taken
            // from the mismatch or from getOwnerId.
            getIdToken(force)?.let { JwtClaims.read(it, "custom:ownerId") } == ownerId
        }
    }

    suspend fun saveTokens(tokens: SessionTokens) {
        tokenService.save(tokens)
        // Unlike persistTokens, this leaves the QR session copy untouched but resets cached
        // credentials so they are rebuilt from the new tokens.
        clearCachedState()
    }

    suspend fun getIdTokenOrStored(): String? {
        val token = runCatching { getIdToken(false) }.getOrNull()
        // Falls back to the stored id token even if it is expired or revoked, which is enough for
        // reading claims.
        return token ?: getStoredIdToken()
    }

    suspend fun signOut() {
        dataStore.edit { it.remove(sessionKey) }
        userStateReader.value = null
        // clearSession alone keeps the QR session copy, so isLoggedIn can still return true
        // through it.
        clearSession()
    }

    suspend fun clearSession() {
        tokenService.clear()
        clearCachedState()
    }

    private fun clearCachedState() {
        credentialProvider.invalidate()
        // Reading the lazy property creates the IdentityClient if needed before its shared fields
        // are reset.
        identityClient
        IdentityClient.cachedCredentials = null
        IdentityClient.expiresAt = 0L
        IdentityClient.isRefreshing = false
    }

    /**
     * Any provider other than YC, including having no session at all, counts as an AWS account.
     */
    suspend fun isAwsAccount(): Boolean = getAuthProvider() != AuthProvider.YC

    suspend fun getAccessToken(): String? = getToken(false)?.accessToken

    suspend fun getAuthProvider(): AuthProvider = tokenService.read()?.authProvider() ?: AuthProvider.AWS

    // ==================== USER INFO ====================

    suspend fun getEmail(): String? {
        // Order of sources: in-memory QR session, then the id token's email claim, then Cognito
        // user attributes fetched with the access token; any failure there yields null.
        userStateReader.value?.let { return it.email }
        val idToken = getIdTokenOrStored()
        if (idToken != null) {
            JwtClaims.read(idToken, "email")?.let { return it }
        }
        return runCatching {
            val accessToken = getAccessToken() ?: return@runCatching null
            api.getUserAttributes(accessToken)["email"]
        }.getOrNull()
    }

    suspend fun getIdToken(forceRefresh: Boolean): String? = getToken(forceRefresh)?.idToken

    /** Renews the session's tokens ([forceRefresh]: even while they are valid); false when no session is left. */
    suspend fun refreshSession(forceRefresh: Boolean): Boolean = getToken(forceRefresh) != null

    /** The password sign-in, for signing in again with a stored credential pair. */
    internal val cacheManager: AuthGateway by lazy { AuthGateway(appContext, this) }

    suspend fun getUserName(): String? {
        val idToken = getIdTokenOrStored()
        if (idToken != null) {
            JwtClaims.read(idToken, "name")?.takeUnless { it.isBlank() }?.let { return it }
        }
        // Falls back to the part of the email before '@': "jo@host" gives "jo"; a blank result
        // gives null.
        return getEmail()?.substringBefore('@')?.takeUnless { it.isBlank() }
    }

    /** The account's files on the storage gateway (the receipt database's download reads them). */
    fun getAuthState(): StorageFiles = StorageFiles(this)

    suspend fun getOwnerId(): String {
        val idToken = getIdTokenOrStored()
        if (idToken != null) {
            JwtClaims.read(idToken, "custom:ownerId")?.takeUnless { it.isBlank() }?.let { return it }
        }
        // Falls back to the subject, which throws when no session is known at all.
        return getSubject()
    }

    suspend fun getRole(): String? {
        val idToken = getIdTokenOrStored() ?: return null
        return JwtClaims.read(idToken, "custom:role")?.takeUnless { it.isBlank() }
    }

    suspend fun getSubject(): String {
        val idToken = getIdTokenOrStored()
        if (idToken != null) {
            // The subject comes from the id token's sub claim, else from the QR session; with
            // neither, this throws IllegalStateException.
            JwtClaims.read(idToken, "sub")?.let { return it }
        }
        val userData = userStateReader.value ?: throw IllegalStateException("Not authenticated")
        return userData.sub
    }

    suspend fun updateUserProfile(tokens: SessionTokens) {
        // Without a QR session, nothing is written.
        val userData = userStateReader.value ?: return
        val updated = userData.copy(
            idToken = tokens.idToken,
            accessToken = tokens.accessToken,
            refreshToken = tokens.refreshToken ?: userData.refreshToken
        )
        dataStore.edit { it[sessionKey] = json.encodeToString(QrSession.serializer(), updated) }
        userStateReader.value = updated
    }

    suspend fun getToken(forceRefresh: Boolean): SessionTokens? {
        val tokens = tokenService.read() ?: return null

        // Revoked tokens are never refreshed and yield null.
        if (tokens.revoked) return null

        // Server-adjusted seconds: with offsetMillis 2000 at 1000000000000 ms, nowSeconds is
        // 1000000002.
        val nowSeconds = (System.currentTimeMillis() + ServerTime.offsetMillis) / 1000
        if (!forceRefresh && !tokens.isExpired(nowSeconds)) return tokens

        if (tokens.refreshToken == null) return null
        return refreshTokens(tokens)
    }

    suspend fun isRevoked(): Boolean {
        val tokens = tokenService.read()
        return tokens != null && tokens.revoked
    }

    suspend fun isLoggedIn(): Boolean {
        val tokens = tokenService.read()
        if (tokens != null && tokens.revoked) return false
        val nowSeconds = (System.currentTimeMillis() + ServerTime.offsetMillis) / 1000
        // A refresh token counts as logged in even when the tokens have expired; otherwise the
        // tokens must still be valid.
        if (tokens != null && (tokens.refreshToken != null || !tokens.isExpired(nowSeconds))) return true
        // With no usable tokens, a stored QR session still counts as logged in.
        return userStateReader.value != null
    }

    suspend fun getStoredIdToken(): String? = tokenService.read()?.idToken

    companion object {
        /**
         * Shared by all instances, so two repositories never refresh at the same time.
         */
        val refreshMutex = Mutex()

        /** Time until which refreshes are paused for a provider after rate limiting. */
        val cooldownUntil = ConcurrentHashMap<AuthProvider, Long>()

        /**
         * Waits before the first through fourth YC refresh retries; their sum is 20 s.
         */
        val RETRY_DELAYS_MS = longArrayOf(1000L, 3000L, 6000L, 10000L)

        private const val RATE_LIMIT_COOLDOWN_MS = 30_000L
        /**
         * Bounds the elapsed time plus the next wait for YC refresh retries.
         */
        private const val MAX_RETRY_WINDOW_MS = 45_000L
    }
}
