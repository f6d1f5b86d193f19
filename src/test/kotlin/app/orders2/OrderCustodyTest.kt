package app.orders2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The detail sheet's custody record, read from the order file's courier and lifecycle (OrderFile.toOrder). */
class OrderCustodyTest {
    private val courier = Assignment("c-1", "Giorgi", "2026-01-01T10:00:00Z", "2026-01-01T10:05:00Z")

    private fun record(status: String, courier: Assignment, lifecycle: String? = null) = CustodyRules.record(
        OrderFile(orderId = "D1", status = status, courier = courier, courierLifecycle = lifecycle?.let { Json.parseToJsonElement(it) }).toOrder(),
    )

    @Test
    fun custodyFollowsTheCourierAndItsHold() {
        // A returning hold of the current assignment names its return; one of an earlier assignment names none.
        val hold = """{"phase": "returning", "holderSub": "c-1", "takenAt": "2026-01-01T10:00:00Z",
            "return": {"id": "r-1", "reason": "refused", "at": "2026-01-01T11:00:00Z"}}"""
        val returning = record("returning", courier, hold)
        assertEquals("r-1", CustodyRules.returnInfo(returning)?.id)
        assertNull(CustodyRules.returnInfo(record("returning", courier.copy(takenAt = "2026-01-01T12:00:00Z"), hold)))
        // An unavailable hold's undecided attempt is open, with its reason.
        val unavailable = record("delivering", courier, """{"phase": "unavailable", "holderSub": "c-1", "takenAt": "2026-01-01T10:00:00Z",
            "attempts": [{"id": "a-1", "reason": "refused", "at": "2026-01-01T10:30:00Z", "waitUntil": "2026-01-01T10:40:00Z"}]}""")
        assertEquals(CustodyRules.AttemptRef("a-1", "2026-01-01T10:40:00Z"), CustodyRules.openAttempt(unavailable))
        assertEquals("refused", unavailable.reason)
        // Not yet picked up, or delivered: no courier holds it.
        assertFalse(CustodyRules.isActive(record("ready", courier.copy(pickedUpAt = null))))
        assertFalse(CustodyRules.isActive(record("delivered", courier.copy(deliveredAt = "2026-01-01T10:50:00Z"))))
    }
}
