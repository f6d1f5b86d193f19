package com.lanmevia.waiter.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5: from the app's start, an order opened from the Orders tab shows its detail sheet, and accepting an item
 *  there lands the item's new status in the order file in the backend. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(ACCEPTED_SOUP_ORDER)

    @Test
    fun itemStatusFromDetailSheet() {
        val activity = compose.startWaiter(stub)
        compose.openOrderDetail("A1", "L1")
        compose.onNode(hasTestTag("item-accept") and hasAnyAncestor(hasTestTag("order-item-L1"))).performClick()
        val order = activity.vm.orders.value.orders.single()
        compose.waitForIdle()
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            runBlocking { activity.vm.ordersCtl.fetchDetail(order) }.items.single().workflowStatus == "accepted"
        }
    }
}
