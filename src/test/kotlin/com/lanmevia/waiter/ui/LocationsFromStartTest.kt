package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W19: signed in from the app's start, the owner's active locations carry the settings of their own
 *  profile docs (currency, tip presets, debt limit, void policy); an inactive location is left out. */
@RunWith(RobolectricTestRunner::class)
class LocationsFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"},
               "loc-2": {"domainName": "old", "active": false}}},
             "data.example/users/owner-1/locations/loc-1/profile.location.json": {"name": "Hall", "domainName": "main",
               "settings": {"currency": "USD", "suggestedTipPercentages": [5, 10, 150], "debt": {"limitMinor": 150000},
                 "posVoidControl": {"requireReason": true}}},
             "orders.example/MAIN/orders.index.json": {}}""",
    )

    @Test
    fun locationSettingsLoad() {
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.ordersCtl.state.value.locations.isNotEmpty() }
        val location = activity.vm.ordersCtl.state.value.locations.single()
        assertEquals("MAIN", location.s3Prefix)
        assertEquals("USD", location.currency)
        assertEquals(listOf(5, 10), location.tipPresets)
        assertEquals(150000L, location.debtLimitMinor)
        assertTrue(location.voidPolicy.requireReason)
    }
}
