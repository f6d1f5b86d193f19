package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W5: from the app's start, marking an order awaiting pickup lands the status in its order file. */
@RunWith(RobolectricTestRunner::class)
class AwaitingPickupFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(ACCEPTED_SOUP_ORDER)

    @Test
    fun awaitingPickupLandsInOrderFile() {
        val activity = compose.startWaiter(stub)
        compose.openOrdersTab("A1")
        val order = activity.vm.orders.value.orders.single()
        activity.vm.markAwaitingPickup(order)
        compose.waitForIdle()
        compose.waitUntil(10_000) { runBlocking { activity.vm.ordersCtl.fetchDetail(order) }.status == "awaiting_pickup" }
    }
}
