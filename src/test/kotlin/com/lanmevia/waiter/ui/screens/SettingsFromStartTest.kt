package com.lanmevia.waiter.ui.screens

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.update.Ready
import app.update.SelfUpdater
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.R
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.AnnaStandIn

/** W14: from the app's start the foreground check finds the picked brand site's newer APK and downloads it, the app's
 *  return to the foreground offers to install it, the update row in Settings shows, and a tap checks the site again
 *  and stages the APK; W20: Settings lists the account's passkeys. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"apps/waiter-9.apk": "apk",
             "apps/manifest.json": {"apps": {"com.lanmevia.waiter": {"file": "waiter-9.apk", "versionCode": 900000, "versionName": "9.0"}}}},
           "passkeys": [{"id": "pk-1", "username": "anna", "name": "Phone", "rpId": "127.0.0.1", "createdAt": 1700000000000}]""",
    )

    @Test
    fun updateRowChecksAndStagesTheNewerApk() {
        val context = RuntimeEnvironment.getApplication()
        val s = Strings()
        stub.stub.pointAppAt(context)
        AppModePrefs.set(context, AppMode.WAITER)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(30_000) { compose.waitForIdle(); SelfUpdater.state is Ready }
        activity.pause().resume()
        assertEquals(context.getString(R.string.settings_update_available, "9.0"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        compose.onNodeWithContentDescription(s.settings).performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithTag("settings-check-updates").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("settings-check-updates").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); SelfUpdater.state is Ready }
        assertEquals("9.0", (SelfUpdater.state as Ready).apk.versionName)
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithText("Phone").fetchSemanticsNodes().isNotEmpty() }
    }
}
