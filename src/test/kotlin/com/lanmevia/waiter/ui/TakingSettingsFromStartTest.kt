package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W6/W19: a new order at a location takes the owner's POS view settings (here: the guest count is shown). */
@RunWith(RobolectricTestRunner::class)
class TakingSettingsFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/pos-settings.json": {"appearance": {"showGuestCount": true}}}""",
    )

    @Test
    fun newOrderTakesTheOwnersPosSettings() {
        val vm = compose.startWaiter(stub).vm
        compose.waitUntil(30_000) { compose.waitForIdle(); vm.ordersCtl.state.value.locations.isNotEmpty() }
        vm.posCtl.startNewOrder(locationId = "loc-1")
        compose.waitUntil(20_000) { compose.waitForIdle(); !vm.posCtl.uiStateFlow.value.loading }
        assertTrue(vm.posCtl.uiStateFlow.value.view.showGuestCount)
    }
}
