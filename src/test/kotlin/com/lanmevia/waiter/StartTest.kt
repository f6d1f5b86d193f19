package com.lanmevia.waiter

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.core.stringsFor
import com.lanmevia.tsd.shell.TsdActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S1, S2: the launcher activity opens on the mode picker; the picked mode is stored, Waiter goes on to
 *  sign-in and TSD opens the TSD shell. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun launchShowsModePickerAndWaiterGoesToSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithTag("mode-pick-monitor").assertExists()
        compose.onNodeWithText(stringsFor("en").title).assertExists()
        compose.onNodeWithTag("mode-pick-waiter").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(AppMode.WAITER, AppModePrefs.get(activity))
    }

    @Test
    fun pickingTsdOpensTheShell() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithText(stringsFor("en").title).performClick()
        compose.waitForIdle()
        assertEquals(AppMode.TSD, AppModePrefs.get(activity))
        assertEquals(TsdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        compose.onNodeWithTag("tsd-mode-host").assertExists()
    }
}
