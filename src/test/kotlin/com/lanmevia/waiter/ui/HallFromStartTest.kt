package com.lanmevia.waiter.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W10: from the app's start a hall admin opens the hall panel, sees the floor plan and the reservations,
 *  and seating a reservation lands in the backend's reservations file and shows it seated, with a seated one's actions. */
@RunWith(RobolectricTestRunner::class)
class HallFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.storage.example/users/owner-1/staff/employees.json": {"employees": [{"sub": "u-anna", "name": "Anna K.", "role": "manager"}]},
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {},
             "data.example/users/owner-1/floorplan.json": {"locations": {"MAIN": {"halls": [{"id": "h1", "name": "Main hall",
               "elements": [{"id": "e1", "kind": "table", "codeId": "T5"}]}]}}},
             "data.example/users/owner-1/reservations.json": [{"id": "RVGUEST0001", "locationId": "MAIN", "name": "Guest",
               "start": "2026-12-17T18:00:00Z", "partySize": 2, "status": "pending"}]}""",
    )

    @Test
    fun seatReservationFromHallPanel() {
        val activity = compose.startWaiter(stub)
        fun waitFor(tag: String) = compose.waitUntil(30_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        waitFor("home-open-hall-panel")
        compose.onNodeWithTag("home-open-hall-panel").performClick()
        waitFor("pos-hall-tab-scheme")
        compose.onNodeWithTag("pos-hall-tab-scheme").performClick()
        waitFor("hall-table-T5")
        compose.onNodeWithTag("pos-hall-tab-reservations").performClick()
        waitFor("hall-seat-RVGUEST0001")
        compose.onNodeWithTag("hall-seat-RVGUEST0001").performScrollTo().performClick()
        fun stored() = runBlocking { activity.vm.ordersCtl.apiClient.fetchText("data.example", "users/owner-1/reservations.json") }
        // The status goes out on the view model's scope: the main looper runs between the reads.
        compose.waitUntil(10_000) { compose.waitForIdle(); stored().contains("\"seated\"") }
        assertTrue(stored().contains("\"admin\""))
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("hall-seat-RVGUEST0001").fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasAnyAncestor(hasTestTag("hall-reservation-RVGUEST0001")) and hasText("seated", substring = true)).assertExists()
        compose.onNode(hasAnyAncestor(hasTestTag("hall-reservation-RVGUEST0001")) and hasText("Complete")).assertExists()
    }
}
