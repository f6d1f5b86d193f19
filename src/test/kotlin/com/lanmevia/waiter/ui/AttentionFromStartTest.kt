package com.lanmevia.waiter.ui

import androidx.compose.ui.test.assert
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

/** W4: from the app's start, the attention bar opens the attention list, whose line names the table once, and
 *  "Going" on a table's waiter call lands the dismissed call in the backend's order file. */
@RunWith(RobolectricTestRunner::class)
class AttentionFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(WAITER_CALL_ORDER)

    @Test
    fun goingFromAttentionList() {
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.attention.value.isNotEmpty() }
        compose.onNodeWithTag("attention-bar").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("attention-going-A1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("attention-item-A1").assert(hasText("Table 5 · The bill"))
        compose.onNodeWithTag("attention-going-A1").performClick()
        val order = activity.vm.orders.value.orders.single()
        compose.waitForIdle()
        compose.waitUntil(10_000) { runBlocking { activity.vm.ordersCtl.fetchDetail(order).waiterCall?.active } == false }
    }
}
