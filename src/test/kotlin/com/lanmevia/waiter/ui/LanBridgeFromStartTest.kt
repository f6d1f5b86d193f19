package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.orders.SyncSessionManager
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AnnaStandIn

/** W17/W20: signed in from the app's start, the orders' location starts LAN bridging: its bridges are looked up and
 *  this installation asks for the offline grant, whose issuer refuses; without the grant's day keys no bridge runs. */
@RunWith(RobolectricTestRunner::class)
class LanBridgeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"lanEndpoints": {"loc-1": [{"host": "127.0.0.1", "port": 9}]},
           "storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/locations/loc-1/profile.location.json": {"name": "Hall", "domainName": "main"},
             "orders.example/MAIN/orders.index.json": {}}""",
    )

    @Test
    fun bridgingStopsAtTheOfflineGrant() {
        compose.startWaiter(stub)
        fun asked() = JSONObject(URL("${stub.stub.url}/auth/offline-grant").readText()).getJSONArray("asked")
        compose.waitUntil(30_000) { compose.waitForIdle(); asked().length() > 0 }
        val bridge = runBlocking { SyncSessionManager.obtainSession(RuntimeEnvironment.getApplication(), null, null)!!.lazyBridge.value }
        assertEquals(bridge.installationId, asked().getString(0))
        compose.waitForIdle()
        assertEquals(emptyList<Any>(), bridge.bridges.value.bridges)
    }
}
