package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.orders2.ActionState
import app.orders2.CourierLifecycle
import app.orders2.CourierLifecycleState
import app.orders2.OrderCommandEntry
import app.orders2.SendStatus
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5: from the app's start, an unconfirmed courier command's Recheck on the detail sheet reads the order again
 *  and shows the server's answer. */
@RunWith(RobolectricTestRunner::class)
class LifecycleRecheckFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(ACCEPTED_SOUP_ORDER)

    @Test
    fun recheckShowsServersAnswer() {
        val activity = compose.startWaiter(stub)
        compose.openOrderDetail("A1", "L1")
        // A return sent for courier c1 whose outcome was never seen; the order file names no courier.
        val held = CourierLifecycleState("delivering", "c1", null, "t1", "2026-01-01T10:00:00Z", null, null)
        val cmd = CourierLifecycle.commandFor("return_to_venue", held, 1_000L)!!
        val dispatcher = activity.vm.ordersCtl.dispatcher
        synchronized(dispatcher.lock) {
            dispatcher._orders.value += "A1" to OrderCommandEntry("A1", "MAIN", cmd, ActionState(cmd.action, SendStatus.UNCONFIRMED, null))
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("order-lifecycle-recheck").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-lifecycle-recheck").performClick()
        compose.waitForIdle()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("order-lifecycle-rejected").fetchSemanticsNodes().isNotEmpty() }
    }
}
