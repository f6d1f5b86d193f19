package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W19: signed in from the app's start, the owner's active locations carry the settings of their own
 *  profile docs (currency, tip presets, debt limit, void policy); an inactive location is left out. */
@RunWith(RobolectricTestRunner::class)
class LocationsFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun locationSettingsLoad() {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        AppModePrefs.set(context, AppMode.WAITER)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.ordersCtl.state.value.locations.isNotEmpty() }
        val location = activity.vm.ordersCtl.state.value.locations.single()
        assertEquals("MAIN", location.s3Prefix)
        assertEquals("USD", location.currency)
        assertEquals(listOf(5, 10), location.tipPresets)
        assertEquals(150000L, location.debtLimitMinor)
        assertTrue(location.voidPolicy.requireReason)
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "storage": {
                    "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"},
                      "loc-2": {"domainName": "old", "active": false}}},
                    "data.example/users/owner-1/locations/loc-1/profile.location.json": {"name": "Hall", "domainName": "main",
                      "settings": {"currency": "USD", "suggestedTipPercentages": [5, 10, 150], "debt": {"limitMinor": 150000},
                        "posVoidControl": {"requireReason": true}}},
                    "orders.example/MAIN/orders.index.json": {}}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
