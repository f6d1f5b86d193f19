package com.lanmevia.waiter.voice

import app.orders2.Order
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** W12: a voice command's order key ("current", "order:", "table:") picks the live order it acts on. */
class VoiceOrderKeyTest {
    private val t1 = order("a1", 41, "new", "t-1", "Table 1")
    private val t12 = order("a2", 42, "preparing", "t-12", "Terrace")
    private val paid = order("a3", 43, "paid", "t-3", "Table 3")
    private val orders = listOf(t1, t12, paid)

    @Test
    fun tableKeysMatchWholeNumbersThenLabels() {
        assertEquals(t1, resolveVoiceOrder("table:1", orders, null))
        assertEquals(t12, resolveVoiceOrder("table:12", orders, null))
        assertEquals(t12, resolveVoiceOrder("table: TERRACE", orders, null))
        // A finished order is never acted on.
        assertNull(resolveVoiceOrder("table:3", orders, null))
        assertTrue(tableTokenMatches("T-1", "1"))
        assertFalse(tableTokenMatches("t-12", "1"))
    }

    @Test
    fun orderAndCurrentKeys() {
        assertEquals(t12, resolveVoiceOrder("order:#a2", orders, null))
        assertEquals(t12, resolveVoiceOrder("current", orders, t12))
        // A finished current order falls back to the first live one.
        assertEquals(t1, resolveVoiceOrder(null, orders, paid))
    }

    private fun order(id: String, n: Int, status: String, code: String, name: String) = Order(
        id = id, orderNumber = n, locationId = "loc", status = status, totalPrice = 0.0, unconfirmedPrice = 0.0,
        sessionStart = null, updatedAt = null, qrCode = code, qrCodeName = name, itemsCount = 0, waiterCalled = false,
        items = emptyList(), interfaceLanguage = null, orderType = null, customerName = null, paymentMethod = null,
        tipAmount = 0.0, waiterSub = null, waiterName = null, paymentStatus = null, scheduledFor = null, source = null,
        handedOver = false, guests = null, courierCustody = null,
    )
}
