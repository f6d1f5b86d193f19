package com.lanmevia.waiter.shift

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.lanmevia.waiter.ui.startWaiter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W11: from the app's start the waiter opens My shift from home, clocks in and ends the shift; the backend's
 *  shift for the day gets its start and end, and the screen follows the backend's status. */
@RunWith(RobolectricTestRunner::class)
class ShiftFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}}},
           "staff": {"settings": {"clockGate": "off"}}""",
    )

    @Test
    fun clockInAndOut() {
        val activity = compose.startWaiter(stub)
        tap("home-open-my-shift")
        tap("my-shift-start")
        tap("my-shift-end")
        tap("my-shift-end-confirm")
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.myShift.ui.value.status == ShiftStatus.NotStarted && activity.vm.myShift.ui.value.done == ClockAction.OUT }
        val shift = runBlocking { ShiftApi(activity.vm.ordersCtl.apiClient.sessions).listShifts(activity.vm.myShift.ui.value.today.take(7)) }.single()
        assertEquals("u-anna", shift.employeeSub)
        assertNotNull(shift.actualStart)
        assertNotNull(shift.actualEnd)
    }

    private fun tap(tag: String) {
        compose.waitUntil(30_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().any { n -> n.config.none { it.key.name == "Disabled" } } }
        compose.onNodeWithTag(tag).performClick()
    }
}
