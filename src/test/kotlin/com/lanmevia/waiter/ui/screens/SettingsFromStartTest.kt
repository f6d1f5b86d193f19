package com.lanmevia.waiter.ui.screens

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.brand.Brands
import app.brand.CurrentBrand
import app.update.Ready
import app.update.SelfUpdater
import com.lanmevia.waiter.MainActivity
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
import stubs.AnnaStandIn

/** W14: from the app's start the update row in Settings shows what the foreground check found, and a tap
 *  checks the brand site again and stages its newer APK; W20: Settings lists the account's passkeys. */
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
        CurrentBrand.brand = Brands.find(stub.stub.url)!! // the brand the app starts with, as after an earlier sign-in
        AppModePrefs.set(context, AppMode.WAITER)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes().isNotEmpty() }
        // The start's restore, with no session yet, puts back the default brand, and the start's check may have
        // asked that site: six hours on, the app's return to the foreground checks the signed-in brand's site.
        CurrentBrand.brand = Brands.find(stub.stub.url)!!
        context.getSharedPreferences("lanmevia_self_update", Context.MODE_PRIVATE).edit().remove("checkedAt").commit()
        activity.pause().stop().start().resume()
        compose.onNodeWithContentDescription(s.settings).performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithTag("settings-check-updates").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("settings-check-updates").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); SelfUpdater.state is Ready }
        assertEquals("9.0", (SelfUpdater.state as Ready).apk.versionName)
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithText("Phone").fetchSemanticsNodes().isNotEmpty() }
    }
}
