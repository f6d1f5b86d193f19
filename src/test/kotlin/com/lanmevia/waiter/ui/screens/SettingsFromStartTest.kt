package com.lanmevia.waiter.ui.screens

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.passkey2.PasskeyMessageSet
import app.update.Ready
import app.update.SelfUpdater
import app.update.UpdateState
import com.lanmevia.waiter.BuildConfig
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.R
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.signInAsAnna
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.AnnaStandIn

/** W14: on a fresh install the first foreground check, before a domain is picked, fails on the default brand; once the
 *  stand-in's domain is saved in the brand gear and the app comes back to the front, the check reads the site's
 *  manifest and stages the APK it serves, Settings' update row shows the installed version and a tap offers the staged
 *  update without downloading it again; W20: Settings lists the account's passkeys and deletes one. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromStartTest {
    /** The APK's bytes, as the stand-in's data file carries them (one a character). */
    private val apk = byteArrayOf(0x50, 0x4b, 0x03, 0x04, 0xe9.toByte())

    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {"apps/waiter-9.apk": "PK\u0003\u0004\u00e9",
             "apps/manifest.json": {"apps": {"com.lanmevia.waiter": {"file": "waiter-9.apk", "versionCode": 900000, "versionName": "9.0",
               "sha256": "${MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }}"}}}},
           "passkeys": [{"id": "pk-1", "username": "anna", "name": "Phone", "rpId": "127.0.0.1", "createdAt": 1700000000000}]""",
    )

    @Test
    fun freshInstallStagesTheSiteApkOnReturnAndSettingsOffersIt() {
        val context = RuntimeEnvironment.getApplication()
        val s = Strings()
        val told = CopyOnWriteArrayList<UpdateState>()
        SelfUpdater.listeners += { state: UpdateState -> told += state }
        AppModePrefs.set(context, AppMode.WAITER)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first resume's check, on the default brand, has failed.
        compose.waitUntil(30_000) { compose.waitForIdle(); told.isNotEmpty() }
        compose.onNodeWithTag("sign-in-brand-gear").performClick()
        compose.onNodeWithTag("brand-gear-custom").performClick()
        compose.onNodeWithTag("brand-gear-domain").performTextReplacement(stub.stub.url)
        compose.onNodeWithTag("brand-gear-save").performClick()
        activity.pause().stop().restart().resume()
        compose.waitUntil(30_000) { compose.waitForIdle(); SelfUpdater.state is Ready }
        assertArrayEquals(apk, (SelfUpdater.state as Ready).file.readBytes())

        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(s.settings).performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithTag("settings-check-updates").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(context.getString(R.string.settings_update_status_version, BuildConfig.VERSION_NAME)).assertExists()
        compose.onNodeWithTag("settings-check-updates").performClick()
        assertTrue(SelfUpdater.state is Ready)
        assertEquals(context.getString(R.string.settings_update_available, "9.0"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithText("Phone").fetchSemanticsNodes().isNotEmpty() }
        // Deleted there, it is gone from the account's passkeys.
        compose.onNodeWithTag("passkeys-delete-button").performScrollTo().performClick()
        compose.onNode(hasText(PasskeyMessageSet().delete) and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); compose.onAllNodesWithText("Phone").fetchSemanticsNodes().isEmpty() }
    }
}
