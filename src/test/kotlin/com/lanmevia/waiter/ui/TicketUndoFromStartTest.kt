package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import app.pos.DraftEntry
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W6: a line removed from the unsent ticket comes back at its place on undo, once however often undo is tapped. */
@RunWith(RobolectricTestRunner::class)
class TicketUndoFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}}}""",
    )

    @Test
    fun removedLineComesBackAtItsPlace() {
        val vm = compose.startWaiter(stub).vm
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        val soup = DraftEntry("soup", "Soup", "Soup", 7.5, false, 1.0)
        val tea = DraftEntry("tea", "Tea", "Tea", 2.0, false, 2.0)
        val ticket = vm.posCtl.uiStateFlow
        ticket.value = ticket.value.copy(lines = listOf(soup, tea))
        vm.removeLine(soup.key)
        assertEquals(listOf(tea), ticket.value.lines)
        vm.restoreLine(soup, 0)
        vm.restoreLine(soup, 0)
        assertEquals(listOf(soup, tea), ticket.value.lines)
    }
}
