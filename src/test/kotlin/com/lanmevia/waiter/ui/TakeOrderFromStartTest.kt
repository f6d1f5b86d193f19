package com.lanmevia.waiter.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5: from the app's start, the detail sheet's take button makes the signed-in waiter the order's assignee in the
 *  order file, and the sheet then names her. */
@RunWith(RobolectricTestRunner::class)
class TakeOrderFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted", "qrCode": "T5"}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": []}}""",
    )

    @Test
    fun takenOrderNamesTheWaiter() {
        val activity = compose.startWaiter(stub)
        compose.openOrdersTab("A1")
        compose.waitUntil(10_000) { activity.vm.staff.value != null }
        compose.onNodeWithTag("order-row-A1").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-take").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-take").performClick()
        val order = activity.vm.orders.value.orders.single()
        compose.waitForIdle()
        compose.waitUntil(30_000) { runBlocking { activity.vm.ordersCtl.fetchDetail(order) }.waiter?.sub == "u-anna" }
        val name = activity.vm.staff.value!!.name
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Waiter: $name")).fetchSemanticsNodes().isNotEmpty() }
    }
}
