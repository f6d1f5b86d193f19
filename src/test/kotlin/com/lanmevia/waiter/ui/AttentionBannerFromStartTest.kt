package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W4: from the app's start, a waiter call that comes in on a refresh shows the attention banner, and its "Going"
 *  lands the dismissed call in the backend's order file. */
@RunWith(RobolectricTestRunner::class)
class AttentionBannerFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "totalPrice": 4.5}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": []}}""",
    )

    @Test
    fun goingFromBanner() {
        val activity = compose.startWaiter(stub)
        val ctl = activity.vm.ordersCtl
        compose.waitUntil(30_000) { compose.waitForIdle(); ctl.state.value.orders.isNotEmpty() }
        // The guest calls the waiter; the next refresh brings the call in.
        runBlocking { ctl.postUpdate(ctl.state.value.orders.single(), "update", buildJsonObject { putJsonObject("waiterCall") { put("active", true) } }) }
        activity.vm.refresh()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("attention-banner").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("attention-banner-going").performClick()
        compose.waitForIdle()
        compose.waitUntil(10_000) { runBlocking { ctl.fetchDetail(ctl.state.value.orders.single()).waiterCall?.active } == false }
    }
}
