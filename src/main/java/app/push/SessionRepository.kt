package app.push

import app.events.trackSeenKey
import app.logging.AppLog
import app.sync.ContentProvider
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SessionRepository(
    private val store: PushStateStore,
    private val api: PushApiClient,
    private val refreshCallback: suspend () -> List<PushProvider>,
    private val registerCallback: suspend () -> ContentProvider?,
    private val signInCallback: suspend () -> Boolean,
    private val deviceIdProvider: () -> String,
    private val locale: String,
) {
    private val surface = "work"
    private val sdkVersion = "0.1.35630 (35630)"
    private val timeZoneProvider: () -> String = { TimeZone.getDefault().id }
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val mutex = Mutex()
    private val eventChannel = MutableSharedFlow<Map<String, String>>(extraBufferCapacity = 16)

    /** Events passed to [reportEvent]. */
    val eventFlow: SharedFlow<Map<String, String>> = eventChannel.asSharedFlow()

    /** Records the event id as seen and returns whether it was new; the payload is always emitted. */
    suspend fun reportEvent(payload: Map<String, String>): Boolean {
        val isNew = mutex.withLock {
            // When not signed in, seen state is left untouched and the event counts as not new.
            if (!signInCallback()) {
                false
            } else {
                val state = store.loadState()
                val (isNew, seen) = trackSeenKey(state.seen, payload["eventId"], clock())
                if (seen != state.seen) {
                    store.saveState(state.copy(seen = seen))
                }
                isNew
            }
        }
        // Emitted outside the lock even when sign-in fails. tryEmit never suspends, and the
        // payload can be dropped once 16 slots are full.
        eventChannel.tryEmit(payload)
        return isNew
    }

    suspend fun fetchEvents(limit: Int): List<InboxEvent> {
        mutex.withLock {
            val audience = registerCallback()
                ?: return emptyList()
            val audienceKey = audience.identityKey(null)
            val state = store.loadState()
            var cursor: String? = state.cursors[audienceKey]
            val items = ArrayList<InboxEvent>()
            var pageToken = cursor
            var page = 0
            // Fetches up to [limit] pages, keeping only events newer than the stored cursor.
            while (page < limit) {
                // limit counts pages of 100 events, not events.
                val result = api.fetchInboxPage(100, pageToken, audience.accountId)
                if (result !is ApiResult.Success) break
                val inbox = result.value
                // With no stored cursor, the server's cursor becomes the filter baseline.
                if (cursor == null) {
                    cursor = inbox.cursor
                }
                var received = inbox.events
                val after = cursor
                if (!after.isNullOrEmpty()) {
                    // Ids compare as strings, so only ids sorting after the cursor are kept.
                    received = received.filter { it.id > after }
                }
                items.addAll(received)
                // Later pages are filtered against the last kept id.
                received.lastOrNull()?.let { cursor = it.id }
                pageToken = inbox.nextPageToken.takeIf { it.isNotEmpty() } ?: break
                page++
            }
            val newCursor = cursor
            if (newCursor == null || newCursor == state.cursors[audienceKey]) {
                return items
            }
            store.saveState(state.copy(cursors = state.cursors + (audienceKey to newCursor)))
            // A cursor taken only from the server is saved but not acknowledged.
            if (items.isEmpty()) {
                return items
            }
            api.acknowledge(newCursor, audience.accountId)
            return items
        }
    }

    /** Resets the selected provider's token and stores whether a reset is still pending. */
    suspend fun resetProviderToken(state: PushState): PushState {
        val provider = ProviderSelector.select(refreshCallback())
        // With no selectable provider, the reset counts as done.
        val reset = provider?.resetToken() ?: true
        val updated = state.copy(pendingReset = !reset)
        store.saveState(updated)
        return updated
    }

    /** Drops the server registration and runs [onSignedOut] exactly once, even on failure. */
    suspend fun signOut(onSignedOut: suspend () -> Unit) {
        var callbackInvoked = false
        try {
            mutex.withLock {
                val state = runCatching { store.loadState() }.getOrDefault(PushState())
                val registration = state.registration
                if (registration != null) {
                    val result = api.unregister(
                        registration.installationId,
                        registration.surface,
                        registration.accountId,
                    )
                    if (result !is ApiResult.Success) {
                        AppLog.w(result)
                    }
                }
                val cleared = state.copy(registration = null, pendingReset = true)
                runCatching { store.saveState(cleared) }
                // The flag is set before the callback, so a throwing callback is not run a second
                // time from finally.
                callbackInvoked = true
                onSignedOut()
                // Reset failures are ignored, because pendingReset is already stored as true. Only
                // cancellation propagates.
                val reset = runCatching { resetProviderToken(cleared) }
                val error = reset.exceptionOrNull()
                if (error is CancellationException) {
                    throw error
                }
            }
        } finally {
            if (!callbackInvoked) {
                // Runs when waiting for the lock or unregister throws. NonCancellable lets it
                // finish even during cancellation.
                withContext(NonCancellable) { onSignedOut() }
            }
        }
    }

    suspend fun register(force: Boolean): RegistrationResult =
        mutex.withLock { registerLocked(force) }

    /**
     * Expects the caller to hold mutex. Mutex is not reentrant, so calling register from inside
     * the lock would suspend forever.
     */
    suspend fun registerLocked(force: Boolean): RegistrationResult {
        var state = store.loadState()
        val account = registerCallback()
        if (account == null) {
            if (!state.pendingReset) {
                return RegistrationResult.SIGNED_OUT
            }
            // A pending reset is retried even while signed out, but no registration is made.
            state = resetProviderToken(state)
            return RegistrationResult.SIGNED_OUT
        }
        val provider = ProviderSelector.select(refreshCallback())
            ?: return RegistrationResult.NO_PROVIDER
        var token = provider.getToken()
            ?: return RegistrationResult.NO_TOKEN
        val installationId = deviceIdProvider()
        val identity = account.identityKey(null)
        val existing = state.registration
        val providerId = provider.id
        val now = clock()
        // A new identity or an earlier failed reset requires a fresh provider token.
        val identityChanged = existing != null && existing.identity != identity
        val mustReset = state.pendingReset || identityChanged
        val targetChanged = existing != null && !identityChanged &&
            (existing.providerId != providerId ||
                existing.installationId != installationId ||
                existing.surface != surface)
        // An unchanged registration is renewed once it is 12 hours old.
        val expired = if (existing != null && !identityChanged && !targetChanged && existing.token == token) {
            // A clock that has moved behind registeredAt also counts as expired. 43200000 ms is 12
            // × 60 × 60 × 1000, so a registration made at t renews from t + 43200000 on.
            !(now >= existing.registeredAt && now - existing.registeredAt < 43200000L)
        } else {
            true
        }
        val plan = RegistrationPlan(mustReset, targetChanged, force || mustReset || expired)
        if (mustReset) {
            if (!provider.resetToken()) {
                // Keeping pendingReset set makes the next attempt retry the reset.
                store.saveState(state.copy(pendingReset = true))
                return RegistrationResult.ROTATE_FAILED
            }
            state = state.copy(registration = null, pendingReset = false)
            store.saveState(state)
            // The token is fetched again because the reset replaces the one read earlier.
            token = provider.getToken()
                ?: return RegistrationResult.NO_TOKEN
        }
        val previous = state.registration
        // After a reset the stored registration was cleared, so previous is null and no unregister
        // call happens on that path.
        if (plan.unregisterPrevious && previous != null) {
            val result = api.unregister(previous.installationId, previous.surface, previous.accountId)
            if (result !is ApiResult.Success) {
                AppLog.w(result)
            }
        }
        if (!plan.register) {
            return RegistrationResult.UNCHANGED
        }
        val request = RegistrationRequest(
            surface,
            provider.id,
            token,
            account.accountId,
            locale,
            sdkVersion,
            timeZoneProvider(),
        )
        when (val result = api.register(installationId, request)) {
            is ApiResult.Success -> {
                // registeredAt uses the clock after the request returns, not now.
                store.saveState(
                    state.copy(
                        registration = Registration(
                            identity,
                            account.accountId,
                            installationId,
                            surface,
                            provider.id,
                            token,
                            clock(),
                        ),
                    ),
                )
            }
            is ApiResult.Error -> {
                AppLog.w(result.code, result.message)
                // Only 400, 403 and 422 clear the stored registration. Other errors keep it, so a
                // later call can retry.
                if (result.code != 403 && result.code != 400 && result.code != 422) {
                    return RegistrationResult.FAILED
                }
                store.saveState(state.copy(registration = null))
                return RegistrationResult.REJECTED
            }
        }
        AppLog.i(surface, provider.id)
        return RegistrationResult.REGISTERED
    }

    companion object {
        @Volatile
        var instance: SessionRepository? = null
    }
}
