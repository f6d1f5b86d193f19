package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** T14: from the app's start, at a RU location the sale gate refuses, from the location's product mirror, a strong drink
 *  (QUAVILIO) and an excisable beer (marking) with their reasons; an item the mirror does not hold is added and clears
 *  the refusal. */
@RunWith(RobolectricTestRunner::class)
class SaleGateFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/locations/loc-1/profile.location.json": {"name": "Hall", "domainName": "main",
               "settings": {"currency": "RUB", "country": "RU"}},
             "data.example/users/owner-1/locations/loc-1/scan-products.json": {"products": {
               "vodka": {"id": "vodka", "isAlcohol": true, "alcoholCategory": "vodka"},
               "beer": {"id": "beer", "isAlcohol": true, "alcoholCategory": "beer", "isExcisable": true}}},
             "data.example/users/owner-1/codes.json": {"T9": {"name": "Table 9", "locationId": "loc-1"}},
             "menu/MAIN/menu_en.json": {"categories": [{"id": "c1", "name": "Drinks", "items": [
               {"id": "vodka", "name": "Vodka", "price": 5.0}, {"id": "beer", "name": "Beer", "price": 4.0},
               {"id": "water", "name": "Water", "price": 1.0}]}]}}""",
    )

    @Test
    fun refusesDrinksThatNeedChecks() {
        val activity = compose.startWaiter(stub)
        compose.tapTable(activity, "T9")
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("menu-item-vodka").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("menu-item-vodka").performClick()
        // The gate runs on the main looper, which only the test rule's idling turns.
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithText("Not sold here, needs a QUAVILIO check: Vodka").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("menu-item-beer").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithText("Not sold here, needs a marking code check: Beer").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<String>(), activity.vm.taking.value.lines.map { it.id })
        compose.onNodeWithTag("menu-item-water").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.taking.value.lines.isNotEmpty() }
        assertEquals(listOf("water"), activity.vm.taking.value.lines.map { it.id })
        assertEquals(null, activity.vm.taking.value.error)
    }
}
