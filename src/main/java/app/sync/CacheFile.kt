package app.sync

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import session.UserProfile
import timber.log.Timber

/**
 * Remembers in [prefs] whose data the private caches hold, and runs [purgers] when that changes:
 * another account, another person, a changed role, or sign-out.
 */
class CacheFile(
    val prefs: File,
    private val purgers: List<CachePurger>,
) {
    @Serializable
    internal data class Owner(val account: String, val person: String, val role: String? = null)

    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Mutex()

    /** Records [profile] as the cache owner, purging first when it differs from the stored one. */
    suspend fun resolve(profile: UserProfile) = lock.withLock {
        val stored = read()
        val event = when {
            stored == null -> null
            stored.account != profile.account -> SessionEvent.ACCOUNT_CHANGED
            stored.person != profile.person -> SessionEvent.PERSON_CHANGED
            stored.role != profile.role -> SessionEvent.ROLE_REVOKED
            else -> null
        }
        if (event != null) purgeAll(event)
        if (stored == null || event != null) write(Owner(profile.account, profile.person, profile.role))
    }

    /** Sign-out: purges every cache and forgets the owner. */
    suspend fun clear() = lock.withLock {
        purgeAll(SessionEvent.SIGN_OUT)
        withContext(Dispatchers.IO, DeleteFileLambda(this, null) as suspend CoroutineScope.() -> Any?)
    }

    /** Every purger runs; one failing does not stop the others. */
    suspend fun purgeAll(event: SessionEvent) {
        for (purger in purgers) {
            runCatching { purger.purge(event) }.onFailure { Timber.w(it, "Cache purge failed") }
        }
    }

    internal suspend fun read(): Owner? =
        withContext(Dispatchers.IO, ReadFileLambda(this, null) as suspend CoroutineScope.() -> Any?) as Owner?

    internal fun decode(text: String): Owner = json.decodeFromString(Owner.serializer(), text)

    internal fun encode(owner: Owner): String = json.encodeToString(Owner.serializer(), owner)

    /** Written to a temp file beside the target, then renamed over it. */
    private suspend fun write(owner: Owner) {
        withContext(Dispatchers.IO, WriteFileLambda(this, owner, null) as suspend CoroutineScope.() -> Any?)
    }
}
