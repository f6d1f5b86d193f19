package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.lanmevia.waiter.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5: from the app's start, cancelling an order from its detail sheet asks for a reason and stores it in the order
 *  file; an empty reason cancels the order and stores none. */
@RunWith(RobolectricTestRunner::class)
class CancelOrderFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {
               "A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted", "qrCode": "T5"},
               "A3": {"orderNumber": "9", "locationId": "loc-1", "status": "new", "qrCode": "T7"}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L1", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5}]},
             "orders.example/MAIN/A3.order.json": {"orderId": "A3", "orderNumber": 9, "locationId": "loc-1", "status": "new",
               "qrCode": "T7", "items": [{"lineId": "L3", "itemId": "bread", "itemName": "Bread", "totalPrice": 1.0}]}}""",
    )

    /** Field [name] of order file [id] as the backend holds it. */
    private fun MainActivity.orderField(id: String, name: String): String? =
        Json.parseToJsonElement(runBlocking { vm.ordersCtl.apiClient.get("orders.example", "MAIN/$id.order.json") })
            .jsonObject[name]?.jsonPrimitive?.content

    @Test
    fun cancelWithAndWithoutReason() {
        val activity = compose.startWaiter(stub)
        compose.openOrderDetail("A1", "L1")
        compose.onNodeWithTag("order-cancel").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("cancel-reason-text").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("cancel-reason-text").performTextReplacement("Guest left")
        compose.onNodeWithTag("cancel-order-confirm").performClick()
        compose.waitForIdle()
        compose.waitUntil(10_000) { activity.orderField("A1", "status") == "cancelled" }
        assertEquals("Guest left", activity.orderField("A1", "cancelReason"))

        compose.onNodeWithTag("order-detail-close").performClick()
        compose.openOrderDetail("A3", "L3")
        compose.onNodeWithTag("order-cancel").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("cancel-order-confirm").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("cancel-order-confirm").performClick()
        compose.waitForIdle()
        compose.waitUntil(10_000) { activity.orderField("A3", "status") == "cancelled" }
        assertNull(activity.orderField("A3", "cancelReason"))
    }
}
