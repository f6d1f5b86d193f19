package com.lanmevia.waiter.data

import app.brand.AuthProvider
import logging.Logger2
import app.auth.AuthRepository
import app.orders2.ApiClient
import app.push.BuildServiceListJob
import app.push.FetchDeleteJob
import app.push.FetchSenderJob
import app.push.FetchTokenJob
import app.push.InboxEvent
import app.push.PushApiClient
import app.push.PushStateStore
import app.push.TokenProvider
import app.push.SessionRepository
import app.push.pushInstallationStore
import app.sync.ContentProvider
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume

/**
 * Registers this device's FCM token at `push-tokens/{ownerId}/{token}.json`
 * and passes inbox, foreground-presentation and sign-out calls on to the
 * shared [SessionRepository].
 */
class DeviceTokenRepository(
    private val context: Context,
    private val s3: ApiClient,
    sessions: AuthRepository,
) {
    /**
     * The shared owner: created at most once per process (double-checked
     * under the companion's lock) and reused by every repository instance.
     */
    internal val push: SessionRepository = run {
        // The id is generated once and kept in private preferences, and a blank stored value is
        // replaced. The lambda runs each time the shared owner asks for the id.
        val deviceId: () -> String = {
            val sp = context.applicationContext
                .getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
            sp.getString("device_id", null)?.takeIf { it.isNotBlank() } ?: run {
                val fresh = UUID.randomUUID().toString()
                sp.edit().putString("device_id", fresh).apply()
                fresh
            }
        }
        SessionRepository.instance ?: synchronized(SessionRepository) {
            SessionRepository.instance ?: run {
                val appContext = context.applicationContext
                SessionRepository(
                    PushStateStore(appContext.pushInstallationStore),
                    PushApiClient(FetchTokenJob(sessions, null) as suspend () -> String, FetchSenderJob(sessions, null) as suspend () -> String?),
                    // No file in the tree gives an HMS app id, so the HMS provider of the list stays invalid.
                    BuildServiceListJob(appContext, "", null) as suspend () -> List<TokenProvider>,
                    FetchDeleteJob(sessions, null) as suspend () -> ContentProvider?,
                    { sessions.isLoggedIn() },
                    deviceId,
                    Locale.getDefault().language,
                ).also { SessionRepository.instance = it }
            }
        }
    }

    private val tokenKey = stringPreferencesKey("fcm_token")
    private val registeredForKey = stringPreferencesKey("registered_for_user")
    private val registeredAtKey = longPreferencesKey("registered_at_ms")

    private val json = Json { ignoreUnknownKeys = true }

    private suspend fun cachedToken(): String? =
        context.pushDataStore.data.first()[tokenKey]

    suspend fun cacheToken(token: String) {
        context.pushDataStore.edit { it[tokenKey] = token }
    }

    /** Current token from Firebase, or null if unavailable right now. */
    suspend fun currentToken(): String? = suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { cont.resume(it) }
            .addOnFailureListener {
                Logger2.log()
                // A failure yields null instead of an exception, letting callers fall back to the
                // cached token.
                cont.resume(null)
            }
    }

    /** Up to 5 inbox entries from the shared owner; empty on failure. */
    suspend fun refreshInbox(): List<InboxEvent> =
        runCatching { push.fetchEvents(5) }.getOrDefault(emptyList())

    /** Whether a foreground notification should be shown; true on failure. */
    suspend fun shouldPresent(data: Map<String, String>): Boolean =
        runCatching { push.reportEvent(data) }.getOrDefault(true)

    /** Signs this device out through the shared owner. */
    suspend fun signOut(onSignedOut: suspend () -> Unit) {
        push.signOut(onSignedOut)
    }

    /**
     * Uploads the token record to `push-tokens/{ownerId}/{token}.json`.
     * Skipped in [OwnershipMode.YC] mode and, unless [force] is set, when the
     * same owner and token were registered less than
     * [REREGISTER_INTERVAL_MS] ago.
     */
    suspend fun registerForCurrentUser(force: Boolean = false) {
        // The shared owner registers first, and its failure is only logged. It also runs in YC
        // mode, which returns right after it.
        runCatching { push.register(force) }
            .onSuccess { Logger2.debug(it) }
            .onFailure { Logger2.log() }
        // If the mode cannot be read, it counts as not YC and the upload goes ahead.
        if (runCatching { s3.sessions.currentBrand().provider }.getOrNull() == AuthProvider.YC) {
            Logger2.debug()
            return
        }
        val ownerId = runCatching { s3.sessions.getOwnerId() }.getOrNull()
        if (ownerId == null) {
            Logger2.info()
            return
        }
        // The record's userId falls back to the principal, but the object path always uses the
        // principal.
        val target = runCatching { s3.sessions.getSubject() }.getOrNull() ?: ownerId
        val token = currentToken() ?: cachedToken() ?: run {
            Logger2.info()
            return
        }
        // The token is stored even when it came from Firebase, so a later Firebase failure can
        // fall back to it.
        cacheToken(token)
        val prefs = context.pushDataStore.data.first()
        if (!force) {
            val storedRegisteredFor = prefs[registeredForKey]
            val storedRegisteredAt = prefs[registeredAtKey]
            val nowMs = System.currentTimeMillis()
            // The marker combines owner and token, so a new owner or a rotated token always forces
            // an upload. A stored time later than now, such as after the clock moves back, also
            // forces one. With the 43,200,000 ms interval, a record stored at t and checked at t +
            // 43,200,000 is uploaded again.
            val registeredForCurrentUser = storedRegisteredFor == "$ownerId:$token" &&
                storedRegisteredAt != null &&
                nowMs >= storedRegisteredAt &&
                nowMs - storedRegisteredAt < REREGISTER_INTERVAL_MS
            if (registeredForCurrentUser) return
        }
        val record = buildJsonObject {
            put("token", token)
            put("userId", target)
            put("platform", "android")
            put("role", "waiter")
            put("appId", FCM_APP_ID)
            // The timestamp is an ISO-8601 string with a UTC offset.
            put("updatedAt", OffsetDateTime.now(ZoneOffset.UTC).toString())
        }
        val key = "push-tokens/$ownerId/$token.json"
        runCatching { s3.put("data.example", key, json.encodeToString(JsonObject.serializer(), record)) }
            .onFailure {
                Logger2.error()
                // This returns from registerForCurrentUser itself, skipping the marker update.
                return
            }
        // The marker is written only after a successful upload, so a failed put is retried on the
        // next call even without force.
        context.pushDataStore.edit {
            it[registeredForKey] = "$ownerId:$token"
            it[registeredAtKey] = System.currentTimeMillis()
        }
        Logger2.debug()
    }

    companion object {
        const val FCM_APP_ID = "YOUR_FCM_APP_ID"

        // Minimum time between two registrations of the same owner and token (12 h).
        private const val REREGISTER_INTERVAL_MS = 12L * 60L * 60L * 1000L
    }
}
