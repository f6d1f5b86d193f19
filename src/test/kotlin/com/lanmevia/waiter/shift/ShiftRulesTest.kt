package com.lanmevia.waiter.shift

import app.orders2.Order
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant

/** W11: the clock gate's location rules, the server's refusals, terminal QR proofs and shift totals. */
class ShiftRulesTest {
    @Test
    fun geofenceGateDecidesWhetherLocationIsSent() {
        assertEquals(GeoNeed.REQUIRED, ShiftLogic.geoNeed(ClockGate.STRICT, enforce = false))
        // A live terminal proof stands in for the location.
        assertEquals(GeoNeed.NONE, ShiftLogic.geoNeed(ClockGate.STRICT, enforce = true))
        assertEquals(GeoNeed.IF_GRANTED, ShiftLogic.geoNeed(ClockGate.WARN, enforce = false))
        assertEquals(GeoNeed.NONE, ShiftLogic.geoNeed(ClockGate.OFF, enforce = false))
        assertEquals(ClockGate.TERMINAL, ClockGate.parse(" Terminal "))
    }

    @Test
    fun outsideTheGeofenceIsRefusedWithDistanceAndRadius() {
        val body = buildJsonObject { put("error", "clock_outside_location"); put("distanceM", 420.5); put("radiusM", JsonPrimitive("150")) }
        assertEquals(ClockError.OutsideLocation(420.5, 150.0), ShiftLogic.parseClockError(403, body))
        assertEquals(ClockError.NotIn, ShiftLogic.parseClockError(409, buildJsonObject { put("error", "not_clocked_in") }))
        assertEquals(ClockError.Busy, ShiftLogic.parseClockError(503, null))
        assertTrue(ShiftLogic.isRetryable(0) && !ShiftLogic.isRetryable(403))
    }

    @Test
    fun terminalQrGivesAProofThatLastsTwoMinutes() {
        val code = ShiftLogic.parseTerminalProof("https://x.example/t?tp=desk-1.0A1B2C3D")!!
        assertEquals(TerminalProof("desk-1", code = "0a1b2c3d"), code)
        val nonce = ShiftLogic.parseTerminalProof("desk-2." + "f".repeat(32))!!
        assertEquals("f".repeat(32), nonce.nonce)
        assertNull(ShiftLogic.parseTerminalProof("desk-3.abc"))
        val ui = MyShiftUi(terminalProof = code, terminalProofAt = 1_000L)
        assertEquals(code, ui.activeProof(100_000L))
        assertNull(ui.activeProof(121_000L))
    }

    @Test
    fun totalsCountTheWaitersOrdersOfTheShift() {
        val start = Instant.parse("2026-12-16T08:00:00Z")
        val orders = listOf(
            order("1", "paid", "me", "T1", "2026-12-16T09:00:00Z", 60.0, 5.0),
            order("2", "completed", "me", "T2", "2026-12-16T10:00:00Z", 30.0, 0.0),
            order("3", "new", "me", "T3", "2026-12-16T11:00:00Z", 10.0, 0.0),
            order("4", "preparing", "me", "T3", "2026-12-16T11:30:00Z", 10.0, 0.0),
            order("5", "cancelled", "me", "T4", "2026-12-16T11:00:00Z", 99.0, 0.0),
            order("6", "paid", "other", "T5", "2026-12-16T11:00:00Z", 99.0, 9.0),
            order("7", "paid", "me", "T6", "2026-12-15T11:00:00Z", 50.0, 0.0),
            // Started before the shift and paid during it: the start time puts it in the last period.
            order("8", "paid", "me", "T7", "2026-12-16T09:30:00Z", 40.0, 4.0, start = "2026-12-16T07:00:00Z"),
        )
        val t = ShiftTotalsLogic.compute(orders, "me", start, start.plusSeconds(3600))
        assertEquals(ShiftTotals(orders = 4, openTables = 1, closedOrders = 2, revenue = 90.0, tips = 5.0, averageCheck = 45.0), t)
        assertEquals(2, ShiftTotalsLogic.myOpenOrders(orders, "me"))
        assertEquals(ShiftTotals(), ShiftTotalsLogic.compute(orders, " ", start, start))
    }

    private fun order(id: String, status: String, waiter: String, table: String, at: String, total: Double, tip: Double, start: String = at) = Order(
        id = id, orderNumber = id.toInt(), locationId = "loc", status = status, totalPrice = total, unconfirmedPrice = 0.0,
        sessionStart = start, updatedAt = at, qrCode = table, qrCodeName = null, itemsCount = 1, waiterCalled = false,
        items = emptyList(), interfaceLanguage = null, orderType = null, customerName = null, paymentMethod = null,
        tipAmount = tip, waiterSub = waiter, waiterName = null, paymentStatus = null, scheduledFor = null, source = null,
        handedOver = false, guests = null, courierCustody = null,
    )
}
