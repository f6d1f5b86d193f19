package app.quavilio

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** T12: a waybill's matches are kept as a draft across restarts until its act is sent, other waybills' drafts untouched. */
@RunWith(RobolectricTestRunner::class)
class QuavilioDraftTest {
    @Test
    fun draftKeptUntilTheActIsSent() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val one = JsonObject(mapOf("m-1" to JsonPrimitive("p-milk")))
        val two = JsonObject(mapOf("m-2" to JsonPrimitive("p-tea")))
        QuavilioStore(app, "owner-1").saveDraft("wb-1", one)
        QuavilioStore(app, "owner-1").saveDraft("wb-2", two)
        val store = QuavilioStore(app, "owner-1")
        assertEquals(one, store.loadDraft("wb-1"))
        store.saveDraft("wb-1", null)
        assertNull(QuavilioStore(app, "owner-1").loadDraft("wb-1"))
        assertEquals(two, QuavilioStore(app, "owner-1").loadDraft("wb-2"))
    }
}
