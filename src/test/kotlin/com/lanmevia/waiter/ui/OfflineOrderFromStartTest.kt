package com.lanmevia.waiter.ui

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AnnaStandIn
import stubs.Relay

/** W16: from the app's start, with the backend out of reach the menu's kept copy opens, the order waits in the journal
 *  and reaches the backend once it answers again. */
@RunWith(RobolectricTestRunner::class)
class OfflineOrderFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T9": {"name": "Table 9", "locationId": "loc-1"}, "T8": {"name": "Table 8", "locationId": "loc-1"}},
             "menu/MAIN/menu_en.json": {"categories": [{"id": "c1", "name": "Drinks", "items": [{"id": "tea", "name": "Tea",
               "price": 3.0, "variantGroups": [{"id": "size", "name": "Size", "variants": [{"id": "s", "name": "Small"},
               {"id": "l", "name": "Large", "price": 1.5}]}]}]}]}}""",
    )

    @Test
    fun orderTakenOfflineReachesTheBackendLater() {
        val context = RuntimeEnvironment.getApplication()
        // The app reaches the backend through a relay that the test can cut.
        val relay = Relay(stub.stub)
        relay.pointAppAt(context)
        AppModePrefs.set(context, AppMode.WAITER)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.signInAsAnna()
        // Online, the taking screen takes the menu from the CDN.
        compose.tapTable(activity, "T9")
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("menu-item-tea").fetchSemanticsNodes().isNotEmpty() }
        compose.runOnIdle { activity.vm.closeTaking() }

        // The device loses its network and the backend is out of reach: the menu's kept copy opens and the order
        // waits in the journal.
        relay.down()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cm = shadowOf(manager)
        val network = manager.activeNetwork
        compose.runOnIdle { cm.networkCallbacks.forEach { it.onLost(network!!) } }
        compose.onNodeWithTag("table-tile-T8").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("menu-item-tea").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("menu-item-tea").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("item-add").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Small").performClick()
        compose.onNodeWithTag("item-add").performClick()
        compose.onNodeWithTag("taking-send").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.offlineOrdersCount.value == 1 }
        // Back online, the journal sends it.
        relay.up()
        compose.runOnIdle { cm.networkCallbacks.forEach { it.onAvailable(network!!) } }
        compose.waitUntil(60_000) { compose.waitForIdle(); activity.vm.offlineOrdersCount.value == 0 }
        val ctl = activity.vm.ordersCtl
        val order = runBlocking { ctl.fetchOrders(ctl.state.value.locations) }.single()
        assertEquals("T8", order.tableCode)
        assertEquals(3.0, runBlocking { ctl.fetchDetail(order) }.items.single().totalPrice, 0.001)
        relay.down()
    }
}
