package app.orders2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** W17 guest calls: the registry's own rules, before any peer connection (WebRTC is a device part). */
@RunWith(RobolectricTestRunner::class)
class GuestCallRegistryTest {
    private val registry = GuestCallRegistry(RuntimeEnvironment.getApplication(), kotlinx.coroutines.GlobalScope)

    @Test
    fun sixteenGuestsAtMostButAKnownOneMayUpdate() {
        for (i in 1..16) assertTrue(registry.registerPeer("g$i", "o$i", "d"))
        assertFalse(registry.registerPeer("g17", "o17", "d"))
        assertTrue(registry.registerPeer("g1", "o1", "d2"))
        assertEquals(GuestPeer("o1", "d2"), registry.peers["g1"])
    }

    @Test
    fun aGuestFrameRaisesOneCallForItsOrder() = runBlocking {
        registry.registerPeer("g1", "o1", "d")
        val calls = ArrayList<GuestWaiterCall>()
        val job = launch(Dispatchers.Unconfined) { registry.outboxFlow.collect { calls.add(it) } }
        val frames = SessionEventCollector(registry, 1)
        val call = """{"eventId":"e1","type":"waiter.call","data":{"reason":"bill"}}"""
        frames.emit("g1" to call)
        frames.emit("g1" to call) // replayed eventId
        frames.emit("stranger" to call.replace("e1", "e2"))
        job.cancel()
        assertEquals(listOf(GuestWaiterCall("o1", true, null, "bill", null)), calls)
    }
}
