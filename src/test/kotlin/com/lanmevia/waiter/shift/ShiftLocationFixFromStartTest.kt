package com.lanmevia.waiter.shift

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.lanmevia.waiter.ui.startWaiter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AnnaStandIn

/** W11: with approximate location only, a clock-in is refused for want of a location; the card's allow-location fix
 *  asks for fine location together with coarse, as Android 12 and later require. */
@RunWith(RobolectricTestRunner::class)
class ShiftLocationFixFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall", "lat": 52.52, "lon": 13.405}}}},
           "staff": {"settings": {"clockGate": "strict", "clockGateRadiusM": 150, "locationId": "loc-1"}}""",
    )

    @Test
    fun allowLocationFixAsksFineWithCoarse() {
        val activity = compose.startWaiter(stub)
        // Only approximate location is granted and no provider gives a fix, so a clock-in goes without a location.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        tap("home-open-my-shift")
        val before = shadowOf(activity).lastRequestedPermission
        tap("my-shift-start")
        // The start asks for precise location; kept approximate, the clock-in is refused for want of a location.
        compose.waitUntil(10_000) { shadowOf(activity).lastRequestedPermission !== before }
        val ask = shadowOf(activity).lastRequestedPermission
        val grants = ask.requestedPermissions.map {
            if (it == Manifest.permission.ACCESS_COARSE_LOCATION) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, grants.toIntArray())
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Location access is needed to clock in").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Location access is needed to clock in").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) { shadowOf(activity).lastRequestedPermission !== ask }
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList(),
        )
    }

    private fun tap(tag: String) {
        compose.waitUntil(30_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().any { n -> n.config.none { it.key.name == "Disabled" } } }
        // The card may reach past the test screen's height, so the click is the node's own action.
        compose.onNodeWithTag(tag).performSemanticsAction(SemanticsActions.OnClick)
    }
}
