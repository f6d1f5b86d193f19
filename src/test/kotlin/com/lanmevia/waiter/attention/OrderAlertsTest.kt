package com.lanmevia.waiter.attention

import app.orders2.Order
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OrderAlertsTest {
    private fun ws(type: String, body: String) = factsFromWs(type, Json.parseToJsonElement(body).jsonObject as JsonObject)!!

    @Test
    fun socketPacketsBecomeFactsUnderTheirFieldNames() {
        val f = ws("order:update", """{"orderId":"A1","orderNumber":7,"status":"new","waiterCall":{"active":true,"reason":"bill","timestamp":"t1"},
            "waiter":{"sub":"w1"},"qrCode":"T5","items":[{"lineId":"l1","itemName":"Soup","workflowStatus":"ready"}],"totalAmount":12.5}""")
        assertEquals("order:update", f.eventType)
        assertEquals("bill", f.waiterCallReason)
        assertEquals("t1", f.waiterCallAt)
        assertEquals("12.5", f.totalAmount)
        assertEquals("w1", f.waiterSub)
        assertNull(factsFromWs("ping", JsonObject(emptyMap())))
        val push = factsFromFcm(mapOf("orderId" to "B2", "title" to "New", "body" to "Table 3", "waiterCallReason" to "help"))!!
        assertEquals("New", push.title)
        assertEquals("Table 3", push.body)
        assertEquals("help", push.waiterCallReason)
    }

    @Test
    fun newOrdersCallsAndReadyItemsAreAnnouncedOnce() {
        val t = OrderEventTracker()
        assertEquals(AttentionKind.NEW_ORDER, t.classify(ws("order:new", """{"orderId":"A","status":"new"}"""), EventSource.WS).kind)
        assertEquals(AttentionKind.OTHER_UPDATE, t.classify(ws("order:update", """{"orderId":"A","status":"new","items":[{"lineId":"l1","workflowStatus":"new"}]}"""), EventSource.WS).kind)
        val ready = t.classify(ws("order:update", """{"orderId":"A","status":"in_progress","items":[{"lineId":"l1","itemName":"Soup","workflowStatus":"ready"}]}"""), EventSource.WS)
        assertEquals(AttentionKind.ITEM_READY, ready.kind)
        assertEquals(listOf("Soup"), ready.readyNames)
        val call = """{"orderId":"A","status":"in_progress","waiterCall":{"active":true,"timestamp":"t1"}}"""
        assertEquals(AttentionKind.WAITER_CALL, t.classify(ws("order:update", call), EventSource.WS).kind)
        assertEquals(AttentionKind.OTHER_UPDATE, t.classify(ws("order:update", call), EventSource.WS).kind)
        // An order first seen ready is not announced as ready by its next update.
        val seenReady = """{"orderId":"R","status":"ready"}"""
        t.classify(ws("order:update", seenReady), EventSource.WS)
        assertEquals(AttentionKind.OTHER_UPDATE, t.classify(ws("order:update", seenReady), EventSource.WS).kind)
    }

    @Test
    fun aBannerMergingOrdersOfOneKindKeepsTheFirstOrder() {
        val (first, _) = BannerCoalescer.next(null, AttentionKind.NEW_ORDER, "A", "T1", "New order", 1_000L)
        val (merged, _) = BannerCoalescer.next(first, AttentionKind.NEW_ORDER, "B", "T1", "New order", 2_000L)
        assertEquals("A", merged.orderId)
    }

    @Test
    fun openingAnOrderWaitsRefreshesOnceThenGivesUp() {
        val o = Order("AB1", 1, "L", "new", 0.0, 0.0, null, null, "T1", null, 0, false, emptyList(),
            null, null, null, null, 0.0, null, null, null, null, null, false, null, null)
        assertEquals(OpenOrderStep.Found(o), resolveOpenOrder("ab1", listOf(o), isLoading = false, alreadyRefreshed = false))
        assertEquals(OpenOrderStep.Wait, resolveOpenOrder("x", emptyList(), isLoading = true, alreadyRefreshed = true))
        assertEquals(OpenOrderStep.Refresh, resolveOpenOrder("x", emptyList(), isLoading = false, alreadyRefreshed = false))
        assertEquals(OpenOrderStep.GiveUp, resolveOpenOrder("x", emptyList(), isLoading = false, alreadyRefreshed = true))
        assertEquals("42", openOrderIntentFrom(" 42 ", "WAITER_CALL")?.orderId)
        assertNull(openOrderIntentFrom(" ", null))
    }
}
