package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W13: from the app's start, an order with a ready item shows it to serve in its detail; serving it shows it served in the
 *  orders list at once, lands "served" in the backend, and the detail, read again, no longer lists it. */
@RunWith(RobolectricTestRunner::class)
class ServeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T5": {"name": "Table 5", "locationId": "loc-1"}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "totalPrice": 7.5}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L1", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5, "workflowStatus": "ready"},
                 {"lineId": "L2", "itemId": "tea", "itemName": "Tea", "totalPrice": 3.0, "workflowStatus": "ready"}]}}""",
    )

    @Test
    fun serveReadyItem() {
        val activity = compose.startWaiter(stub)
        compose.tapTable(activity, "T5", 1)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("serve-line-L1").fetchSemanticsNodes().isNotEmpty() }
        val ctl = activity.vm.ordersCtl
        fun soup() = ctl.state.value.orders.single().items.first { it.id == "soup" }.status
        assertEquals("ready", soup())
        // With the list kept from being read again, the served line shows served in it at once.
        runBlocking { ctl.refreshMutex.lock() }
        compose.onNodeWithTag("serve-line-L1").performClick()
        compose.waitUntil(10_000) { compose.waitForIdle(); soup() == "served" }
        ctl.refreshMutex.unlock()
        compose.waitUntil(30_000) {
            compose.waitForIdle()
            runBlocking { ctl.fetchDetail(ctl.state.value.orders.single()) }.items.first { it.lineId == "L1" }.workflowStatus == "served"
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("serve-line-L1").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("serve-line-L2").assertExists()
    }
}
