package com.lanmevia.waiter.data

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.lanmevia.waiter.ui.startWaiter
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W15: from the app's start, signing in registers the push token the device's Play services give this app at the
 *  backend's push installations, for the signed-in owner. */
@RunWith(RobolectricTestRunner::class)
class DeviceTokenRepositoryTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(""""storage": {}""")

    @Test
    fun signInRegistersPushToken() {
        compose.startWaiter(stub)
        var kept = JSONObject()
        compose.waitUntil(30_000) {
            compose.waitForIdle()
            kept = JSONObject(URL("${stub.stub.url}/push/installations").readText()).getJSONObject("installations")
            kept.length() > 0
        }
        val installation = kept.getJSONObject(kept.keys().next())
        assertEquals("fcm" to "owner-1", installation.getString("provider") to installation.getString("ownerId"))
        assertEquals(true, installation.getString("token").isNotBlank())
    }
}
