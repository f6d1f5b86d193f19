package com.lanmevia.waiter.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W4/W5: from the app's start, the Orders tab lists the backend's open order with its waiter call, and
 *  dismissing the call there lands in the order file in the backend. */
@RunWith(RobolectricTestRunner::class)
class OrderFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(WAITER_CALL_ORDER)

    @Test
    fun ordersListAndDismissWaiter() {
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home-tab-orders").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Calling the waiter")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-row-A1", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Dismiss").performClick()
        val order = activity.vm.orders.value.orders.single()
        compose.waitForIdle()
        compose.waitUntil(10_000) { runBlocking { activity.vm.ordersCtl.fetchDetail(order).waiterCall?.active } == false }
        assertEquals(false, activity.vm.orders.value.orders.single().waiterCalled)
    }
}
