/*
 * Keeps one device's push registration, inbox read cursor and seen-event set in a persisted
 * PushState, and talks to the push API to keep them current. reportEvent, fetchEvents, signOut and
 * register each take the single mutex, so state is loaded, changed and saved without two of these
 * overlapping. resetProviderToken runs inside those locked sections rather than locking itself.
 * Account, provider and sign-in status come from the callbacks, so each call sees the current
 * values.
 */
package app.push

import app.events.trackSeenKey
import app.sync.ContentProvider
import logging.Logger2
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The callbacks are called again on every operation and are never cached.
 */
internal class SessionRepository(
    private val store: PushStateStore,
    private val api: PushApiClient,
    private val refreshCallback: suspend () -> List<TokenProvider>,
    private val registerCallback: suspend () -> ContentProvider?,
    private val signInCallback: suspend () -> Boolean,
    private val deviceIdProvider: () -> String,
    private val locale: String,
) {
    private val surface = "work"
    private val sdkVersion = "0.1.35630 (35630)"
    private val timeZoneProvider: () -> String = { TimeZone.getDefault().id }
    /**
     * Supplies the timestamps stored for seen events and for registrations, which the 12-hour
     * renewal check compares against.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val mutex = Mutex()
    /**
     * tryEmit never suspends: with no subscribers the payload is dropped, and once slow
     * subscribers fill the 16 extra slots further payloads are dropped too.
     */
    private val eventChannel = MutableSharedFlow<Map<String, String>>(extraBufferCapacity = 16)

    /** Events passed to [reportEvent]. */
    val eventFlow: SharedFlow<Map<String, String>> = eventChannel.asSharedFlow()

    /** Records the event id as seen and returns whether it was new; the payload is always emitted. */
    suspend fun reportEvent(payload: Map<String, String>): Boolean {
        val isNew = mutex.withLock {
            // When signed out, nothing is recorded and the result is false, but the payload is
            // still emitted.
            if (!signInCallback()) {
                false
            } else {
                val state = store.load()
                val (isNew, seen) = trackSeenKey(state.seen, payload["eventId"], clock())
                // Saves only when trackSeenKey returned a different set, so repeated ids cause no
                // write.
                if (seen != state.seen) {
                    store.save(state.copy(seen = seen))
                }
                isNew
            }
        }
        // Emits outside the lock, so subscribers cannot block other locked operations.
        eventChannel.tryEmit(payload)
        return isNew
    }

    /**
     * `limit` counts pages of up to 100 events, not events. Returns an empty list when no account
     * is available.
     */
    suspend fun fetchEvents(limit: Int): List<InboxEvent> {
        mutex.withLock {
            val audience = registerCallback()
                ?: return emptyList()
            val audienceKey = audience.identityKey(null)
            val state = store.load()
            var cursor: String? = state.cursors[audienceKey]
            val items = ArrayList<InboxEvent>()
            var pageToken = cursor
            var page = 0
            // Fetches up to [limit] pages, keeping only events newer than the stored cursor.
            while (page < limit) {
                val result = api.fetchInboxPage(100, pageToken, audience.accountId)
                // Any non-Ok page ends the loop, and the events gathered so far are still returned
                // and their cursor saved.
                if (result !is Ok) break
                val inbox = result.value as InboxPage
                if (cursor == null) {
                    // On first use the server's readUpTo seeds the cursor, so older events are
                    // skipped.
                    cursor = inbox.readUpTo
                }
                var received = inbox.events
                val after = cursor
                if (!after.isNullOrEmpty()) {
                    // Ids are compared as strings. Example: with cursor "e5" and page ids e3, e6,
                    // e7, only e6 and e7 are kept, and the cursor becomes "e7".
                    received = received.filter { it.eventId > after }
                }
                items.addAll(received)
                received.lastOrNull()?.let { cursor = it.eventId }
                pageToken = inbox.next.takeIf { it.isNotEmpty() } ?: break
                page++
            }
            val newCursor = cursor
            // The store is written only when the cursor actually moved.
            if (newCursor == null || newCursor == state.cursors[audienceKey]) {
                return items
            }
            store.save(state.copy(cursors = state.cursors + (audienceKey to newCursor)))
            // A cursor seeded only from readUpTo is saved but not acknowledged.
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
        // With no provider, the reset counts as done and rotatePending is cleared.
        val reset = provider?.refreshToken() as Boolean? ?: true
        val updated = state.copy(rotatePending = !reset)
        store.save(updated)
        return updated
    }

    /** Drops the server registration and runs [onSignedOut] exactly once, even on failure. */
    suspend fun signOut(onSignedOut: suspend () -> Unit) {
        var callbackInvoked = false
        try {
            mutex.withLock {
                // A failing load falls back to an empty PushState, so sign-out still proceeds.
                val state = runCatching { store.load() }.getOrDefault(PushState())
                val registration = state.registered
                if (registration != null) {
                    val result = api.unregister(
                        registration.installationId,
                        registration.surface,
                        registration.ownerId,
                    )
                    if (result !is Ok) {
                        Logger2.log(result)
                    }
                }
                val cleared = state.copy(registered = null, rotatePending = true)
                runCatching { store.save(cleared) }
                // Set before the call, so a callback that throws is not run a second time by the
                // finally block.
                callbackInvoked = true
                onSignedOut()
                // Reset failures are ignored, because rotatePending is already stored as true. Only
                // cancellation propagates.
                val reset = runCatching { resetProviderToken(cleared) }
                val error = reset.exceptionOrNull()
                if (error is CancellationException) {
                    throw error
                }
            }
        } finally {
            if (!callbackInvoked) {
                withContext(NonCancellable) { onSignedOut() }
            }
        }
    }

    suspend fun register(force: Boolean): TokenStatus =
        mutex.withLock { registerLocked(force) }

    /**
     * Does not take the mutex itself, so callers must already hold it, as register does.
     */
    suspend fun registerLocked(force: Boolean): TokenStatus {
        var state = store.load()
        val account = registerCallback()
        if (account == null) {
            if (!state.rotatePending) {
                return TokenStatus.SIGNED_OUT
            }
            // While signed out with a rotation still owed, the token reset is attempted so that a
            // failed reset from sign-out is retried.
            state = resetProviderToken(state)
            return TokenStatus.SIGNED_OUT
        }
        val provider = ProviderSelector.select(refreshCallback())
            ?: return TokenStatus.NO_PROVIDER
        var token = provider.fetchToken() as String?
            ?: return TokenStatus.NO_TOKEN
        val installationId = deviceIdProvider()
        val identity = account.identityKey(null)
        val existing = state.registered
        val providerId = provider.getId()
        val now = clock()
        // A new identity or an earlier failed reset requires a fresh provider token.
        val identityChanged = existing != null && existing.identity != identity
        val mustReset = state.rotatePending || identityChanged
        val targetChanged = existing != null && !identityChanged &&
            (existing.provider != providerId ||
                existing.installationId != installationId ||
                existing.surface != surface)
        // An unchanged registration is renewed once it is 12 hours old.
        val expired = if (existing != null && !identityChanged && !targetChanged && existing.token == token) {
            // Also renews when the clock is earlier than atMs. Example: atMs 1000 and now
            // 43,200,999 means exactly 12 hours have passed, so the registration is renewed.
            !(now >= existing.atMs && now - existing.atMs < 43200000L)
        } else {
            true
        }
        // The third argument is true when forced, when a reset is due, or when the registration is
        // expired or differs.
        val plan = PushPlan(mustReset, targetChanged, force || mustReset || expired)
        if (mustReset) {
            if (provider.refreshToken() != true) {
                // Keeping rotatePending set makes the next attempt retry the reset.
                store.save(state.copy(rotatePending = true))
                return TokenStatus.ROTATE_FAILED
            }
            // Clearing the registration here means the unregister below is skipped after a reset.
            state = state.copy(registered = null, rotatePending = false)
            store.save(state)
            // The token is fetched again because the reset replaced it.
            token = provider.fetchToken() as String?
                ?: return TokenStatus.NO_TOKEN
        }
        val previous = state.registered
        // A failed unregister is only logged and registration continues.
        if (plan.deletePrevious && previous != null) {
            val result = api.unregister(previous.installationId, previous.surface, previous.ownerId)
            if (result !is Ok) {
                Logger2.log(result)
            }
        }
        if (!plan.put) {
            return TokenStatus.UNCHANGED
        }
        val request = InstallationBody(
            surface = surface,
            provider = providerId,
            token = token,
            ownerId = account.accountId,
            appId = null,
            appVersion = sdkVersion,
            locale = locale,
        )
        when (val result = api.register(installationId, request)) {
            is Ok -> {
                store.save(
                    state.copy(
                        registered = RegisteredToken(
                            identity,
                            account.accountId,
                            installationId,
                            surface,
                            providerId,
                            token,
                            clock(),
                        ),
                    ),
                )
            }
            is Failed -> {
                Logger2.log(result.code, result.error)
                // Only 400, 403 and 422 clear the stored registration and return REJECTED. Any
                // other failure keeps the stored registration so that a later call can retry.
                if (result.code != 403 && result.code != 400 && result.code != 422) {
                    return TokenStatus.FAILED
                }
                store.save(state.copy(registered = null))
                return TokenStatus.REJECTED
            }
        }
        Logger2.info(surface, providerId)
        return TokenStatus.REGISTERED
    }

    companion object {
        /**
         * Makes writes to the shared instance visible across threads, but assignment is not
         * synchronized.
         */
        @Volatile
        var instance: SessionRepository? = null
    }
}
