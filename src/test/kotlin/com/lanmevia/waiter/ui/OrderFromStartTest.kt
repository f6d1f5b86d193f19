package com.lanmevia.waiter.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W4/W5: from the app's start, the Orders tab lists the backend's open orders with a waiter call, dismissing the
 *  call there lands in the order file in the backend, and its status and "mine" chips narrow the list. */
@RunWith(RobolectricTestRunner::class)
class OrderFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {
               "A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new", "qrCode": "T5", "waiterCallActive": true},
               "A2": {"orderNumber": "8", "locationId": "loc-1", "status": "accepted", "qrCode": "T6", "waiterSub": "u-anna"}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "new",
               "qrCode": "T5", "waiterCall": {"active": true, "reason": "bill"}, "items": []}}""",
    )

    @Test
    fun ordersListDismissWaiterAndFilters() {
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home-tab-orders").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Calling the waiter")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-row-A1", useUnmergedTree = true).assertExists()
        // The row's dismiss, by its click action (the new-order button floats over the list's lower rows).
        compose.onNode(hasText("Dismiss") and hasAnyAncestor(hasTestTag("order-row-A1"))).performSemanticsAction(SemanticsActions.OnClick)
        val order = activity.vm.orders.value.orders.single { it.id == "A1" }
        compose.waitForIdle()
        compose.waitUntil(10_000) { runBlocking { activity.vm.ordersCtl.fetchDetail(order).waiterCall?.active } == false }
        assertEquals(false, activity.vm.orders.value.orders.single { it.id == "A1" }.waiterCalled)

        // The status chips narrow the list to one status, the "mine" chip to the orders anna holds.
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-row-A2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("orders-status-new").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("order-row-A2").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("order-row-A1").assertExists()
        assertEquals("new", activity.vm.ordersCtl.state.value.statusFilter)
        compose.onNodeWithTag("orders-status-all").performClick()
        compose.waitUntil(10_000) { activity.vm.staff.value != null }
        compose.onNodeWithTag("orders-mine").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("order-row-A1").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("order-row-A2").assertExists()
    }
}
