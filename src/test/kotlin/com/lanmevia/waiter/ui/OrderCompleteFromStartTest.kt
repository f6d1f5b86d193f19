package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5: from the app's start, an order completed while its detail sheet is open closes that sheet. */
@RunWith(RobolectricTestRunner::class)
class OrderCompleteFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(ACCEPTED_SOUP_ORDER)

    @Test
    fun completedOrderClosesDetail() {
        val activity = compose.startWaiter(stub)
        compose.openOrderDetail("A1", "L1")
        // The voice command "mark served" completes the order through the view model.
        activity.vm.markCompleted(activity.vm.orders.value.orders.single())
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("order-detail-close").fetchSemanticsNodes().isEmpty() }
    }
}
