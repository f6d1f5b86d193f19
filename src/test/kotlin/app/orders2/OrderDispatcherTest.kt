package app.orders2

import app.auth2.StorageHttpException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** W5 courier lifecycle: a sent command is read back until the order shows it applied or refused. */
class OrderDispatcherTest {
    private val delivering = CourierLifecycleState("delivering", "c1", null, "t1", "2026-01-01T10:00:00Z", null, null)
    private val cmd = CourierLifecycle.commandFor("return_to_venue", delivering, 1_000L)!!

    private val returning = delivering.copy(
        hold = CourierHold("c1", "t1", "returning", emptyList(), CourierReturn(cmd.id, "dispatcher", null, "x", null, "c1", null, "t1"), emptyList()),
    )

    @Test
    fun returnIsConfirmedWhenTheOrderShowsIt() = runBlocking {
        val reads = ArrayDeque(listOf(delivering, returning))
        val sent = ArrayList<Command>()
        val d = OrderDispatcher({ _, _ -> reads.removeFirst() }, { _, _, c -> sent.add(c); null }, { false })
        assertEquals(VerificationState.CONFIRMED, d.submit("LOC", "o1", cmd, listOf(0L)))
        assertEquals(listOf(cmd), sent)
        assertNull(d.orders.value["o1"])
    }

    @Test
    fun refusalsKeepTheirCode() = runBlocking {
        val refused = OrderDispatcher({ _, _ -> delivering }, { _, _, _ -> throw StorageHttpException(409, "courier_lifecycle_return_open", "HTTP 409") }, { false })
        assertEquals(VerificationState.REJECTED, refused.submit("LOC", "o1", cmd, listOf(0L)))
        assertEquals("return_open", refused.orders.value["o1"]!!.state.rejectCode)

        val reads = ArrayDeque(listOf(delivering, delivering.copy(courierSub = "c2")))
        val reassigned = OrderDispatcher({ _, _ -> reads.removeFirst() }, { _, _, _ -> null }, { false })
        assertEquals(VerificationState.REJECTED, reassigned.submit("LOC", "o1", cmd, listOf(0L)))
        assertEquals(SendStatus.REJECTED to "stale_assignment", reassigned.orders.value["o1"]!!.state.let { it.phase to it.rejectCode })
    }

    @Test
    fun customerUnavailableOnlyWhileNoAttemptIsOpen() {
        val unavailable = CourierLifecycle.commandFor("customer_unavailable", delivering, 1_000L, "refused", "door locked")!!
        assertEquals("refused" to "door locked", unavailable.reason to unavailable.note)
        val open = delivering.copy(hold = CourierHold("c1", "t1", "unavailable", listOf(Attempt("a1", "refused", null, "x", null, null, null)), null, emptyList()))
        assertNull(CourierLifecycle.commandFor("customer_unavailable", open, 1_000L, "refused", null))
    }
}
