package com.lanmevia.waiter.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToKey
import com.lanmevia.waiter.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5/W19: from the app's start, an order opened from the Orders tab shows its detail sheet: an item's accept and a
 *  placed order's accept there land in the order file in the backend, a customer's phone shows its earlier orders, and
 *  an in-progress delivery order reads its status and its courier, who holds it: the customer is marked unavailable;
 *  a returning order's return is received. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/locations/loc-1/phones/995555123456/orders.json": {"phone": "+995 555 123 456",
               "summary": {"totalOrders": 4, "completedCount": 3, "lifetimeSpent": 120.5}},
             "orders.example/MAIN/orders.index.json": {
               "A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted", "qrCode": "T5"},
               "A2": {"orderNumber": "8", "locationId": "loc-1", "status": "placed", "qrCode": "T6"},
               "A3": {"orderNumber": "9", "locationId": "loc-1", "status": "new", "qrCode": "T7"},
               "A4": {"orderNumber": "10", "locationId": "loc-1", "status": "in_progress", "orderType": "delivery"},
               "A5": {"orderNumber": "11", "locationId": "loc-1", "status": "returning", "orderType": "delivery"}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L1", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5}]},
             "orders.example/MAIN/A2.order.json": {"orderId": "A2", "orderNumber": 8, "locationId": "loc-1", "status": "placed",
               "qrCode": "T6", "items": [{"lineId": "L2", "itemId": "tea", "itemName": "Tea", "totalPrice": 2.0}]},
             "orders.example/MAIN/A3.order.json": {"orderId": "A3", "orderNumber": 9, "locationId": "loc-1", "status": "new",
               "qrCode": "T7", "customer": {"name": "Nino", "phone": "+995 555 123 456"},
               "items": [{"lineId": "L3", "itemId": "bread", "itemName": "Bread", "totalPrice": 1.0}]},
             "orders.example/MAIN/A4.order.json": {"orderId": "A4", "orderNumber": 10, "locationId": "loc-1", "status": "in_progress",
               "orderType": "delivery", "delivery": {"address": "Rustaveli 1"}, "courier": {"sub": "c-1", "name": "Giorgi",
               "takenAt": "2026-01-01T10:00:00Z", "pickedUpAt": "2026-01-01T10:05:00Z"},
               "items": [{"lineId": "L4", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5}]},
             "orders.example/MAIN/A5.order.json": {"orderId": "A5", "orderNumber": 11, "locationId": "loc-1", "status": "returning",
               "orderType": "delivery", "courier": {"sub": "c-2", "name": "Dato", "takenAt": "2026-01-01T09:00:00Z",
               "pickedUpAt": "2026-01-01T09:10:00Z"}, "courierLifecycle": {"holderSub": "c-2", "takenAt": "2026-01-01T09:00:00Z",
               "phase": "returning", "return": {"id": "r-1", "reason": "refused", "at": "2026-01-01T09:40:00Z"}},
               "items": [{"lineId": "L5", "itemId": "tea", "itemName": "Tea", "totalPrice": 2.0}]}}""",
    )

    private fun MainActivity.order(id: String) = vm.orders.value.orders.single { it.id == id }

    /** The order file [id] as the backend holds it. */
    private fun MainActivity.orderFile(id: String): JsonObject =
        Json.parseToJsonElement(runBlocking { vm.ordersCtl.apiClient.get("orders.example", "MAIN/$id.order.json") }).jsonObject

    @Test
    fun detailActionsAndPhoneHistory() {
        val activity = compose.startWaiter(stub)
        compose.openOrderDetail("A1", "L1")
        compose.onNode(hasTestTag("item-accept") and hasAnyAncestor(hasTestTag("order-item-L1"))).performClick()
        val order = activity.order("A1")
        compose.waitForIdle()
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            runBlocking { activity.vm.ordersCtl.fetchDetail(order) }.items.single().workflowStatus == "accepted"
        }
        compose.onNodeWithTag("order-detail-close").performClick()

        // A placed order's accept sends it to the kitchen.
        compose.openOrderDetail("A2", "L2")
        compose.onNodeWithTag("order-accept").performScrollTo().performClick()
        compose.waitForIdle()
        compose.waitUntil(10_000) { activity.orderFile("A2")["status"]?.jsonPrimitive?.content == "in_progress" }
        compose.onNodeWithTag("order-detail-close").performClick()

        // The customer's phone shows its earlier orders at the location.
        compose.openOrderDetail("A3", "L3")
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-phone-history", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-phone-history", useUnmergedTree = true).assertTextEquals("Completed orders: 3 · Spent in total: 120.50")
        compose.onNodeWithTag("order-detail-close").performClick()

        // An in-progress delivery order's header reads its order status, and its courier block names the courier.
        compose.onNodeWithTag("orders-list").performScrollToKey("A4")
        compose.openOrderDetail("A4", "L4")
        compose.onNodeWithTag("order-detail-status").assertTextEquals("In progress")
        compose.onNodeWithText("🛵 Courier: Giorgi").assertExists()
        // The courier holds it: the custody panel marks the customer unavailable; the backend opens the attempt, and the
        // command ends confirmed with the panel reading the wait.
        compose.onNodeWithTag("order-mark-unavailable").performScrollTo().performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); lifecycleDone("Customer unavailable: Giorgi") }
        val wait = compose.onNodeWithText("Wait until", substring = true).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()
        assertTrue(wait, Regex("Wait until \\d\\d:\\d\\d").matches(wait))
        compose.onNodeWithTag("order-detail-close").performClick()

        // A returning order's return is received: it leaves the courier, and the panel no longer offers it.
        compose.onNodeWithTag("orders-list").performScrollToKey("A5")
        compose.openOrderDetail("A5", "L5")
        compose.onNodeWithTag("order-confirm-return").performScrollTo().performClick()
        compose.onNode(hasText("Receive the return") and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); lifecycleDone("🛵 Courier: —") }
        compose.onNodeWithTag("order-confirm-return").assertDoesNotExist()
        assertEquals("ready", activity.orderFile("A5")["status"]?.jsonPrimitive?.content)
    }

    /** The lifecycle command's state left the detail (it was confirmed), and [text] shows. */
    private fun lifecycleDone(text: String) =
        compose.onAllNodesWithTag("order-lifecycle-state").fetchSemanticsNodes().isEmpty() &&
            compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}
