package app.sync

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import session.UserProfile

/** W16: the private caches are purged when another account signs in and on sign-out, and the owner file follows. */
class CacheOwnerTest {
    @Test
    fun ownerChangePurgesAndSignOutForgets() = runBlocking {
        val events = mutableListOf<SessionEvent>()
        val purger = object : CachePurger {
            override suspend fun purge(event: SessionEvent) {
                events += event
            }
        }
        val file = File.createTempFile("owner", ".json").also { it.delete() }
        val cache = CacheFile(file, listOf(purger))
        cache.resolve(UserProfile("aws:o-1", "u-1", "waiter"))
        cache.resolve(UserProfile("aws:o-1", "u-1", "waiter"))
        // A fresh instance reads the owner written above, so the next account change is seen.
        CacheFile(file, listOf(purger)).resolve(UserProfile("aws:o-2", "u-1", "waiter"))
        assertEquals(listOf(SessionEvent.ACCOUNT_CHANGED), events)
        cache.clear()
        assertEquals(SessionEvent.SIGN_OUT, events.last())
        assertFalse(file.exists())
    }
}
