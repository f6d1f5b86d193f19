package com.lanmevia.waiter.shift

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.ui.startWaiter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AnnaStandIn

/** W11: from the app's start the waiter opens My shift from home; a clock-in refused outside the venue (the backend's
 *  geofence) is fixed by the card's retry inside it, then after clocking out a refusal is fixed by a terminal's QR. */
@RunWith(RobolectricTestRunner::class)
class ShiftFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall", "lat": 52.52, "lon": 13.405}}}},
           "staff": {"settings": {"clockGate": "strict", "clockGateRadiusM": 150, "locationId": "loc-1"}, "terminals": {"desk-1": "0a1b2c3d"}}""",
    )

    @Test
    fun clockInAndOut() {
        val activity = compose.startWaiter(stub)
        standAt(52.525)
        tap("home-open-my-shift")
        tap("my-shift-start")
        compose.waitUntil(30_000) { compose.onAllNodesWithText("You are 556 m away", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<StaffShift>(), shifts(activity))
        // Inside the geofence the refusal's fix (retry) clocks in.
        standAt(52.5201)
        compose.onNodeWithText("Retry").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.myShift.ui.value.status is ShiftStatus.OnShift }
        tap("my-shift-end")
        tap("my-shift-end-confirm")
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.myShift.ui.value.status == ShiftStatus.NotStarted && activity.vm.myShift.ui.value.done == ClockAction.OUT }
        // Outside again and refused: the card offers the terminal scan, whose code stands in for the location.
        standAt(52.525)
        tap("my-shift-start")
        tap("my-shift-scan-terminal")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("my-shift-scan-perm").fetchSemanticsNodes().isNotEmpty() }
        // The scanner hands on the code it read (the camera is the device's) and closes.
        compose.runOnIdle { activity.vm.myShift.onTerminalQr("https://x.example/t?tp=desk-1.0A1B2C3D") }
        compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithTag("my-shift-terminal-state").assertTextContains("Terminal confirmed")
        tap("my-shift-start")
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.myShift.ui.value.status is ShiftStatus.OnShift }
        val (first, second) = shifts(activity)
        assertEquals("u-anna", first.employeeSub)
        assertNotNull(first.actualStart)
        assertNotNull(first.actualEnd)
        assertNotNull(second.actualStart)
        assertNull(second.actualEnd)
    }

    private fun shifts(activity: MainActivity) =
        runBlocking { ShiftApi(activity.vm.ordersCtl.apiClient.sessions).listShifts(activity.vm.myShift.ui.value.today.take(7)) }

    /** Grants location and puts the phone at [lat] north on the venue's meridian (the venue is at 52.52, 13.405). */
    private fun standAt(lat: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = lat; longitude = 13.405; accuracy = 10f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    private fun tap(tag: String) {
        compose.waitUntil(30_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().any { n -> n.config.none { it.key.name == "Disabled" } } }
        // The card may reach past the test screen's height, so the click is the node's own action.
        compose.onNodeWithTag(tag).performSemanticsAction(SemanticsActions.OnClick)
    }
}
