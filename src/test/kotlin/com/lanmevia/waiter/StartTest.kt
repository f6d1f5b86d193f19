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
import com.lanmevia.waiter.ui.signInAsAnna
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AnnaStandIn

/** S1, S2: the launcher activity opens on the mode picker; the picked mode is stored, TSD goes on to sign-in and,
 *  signed in, opens the TSD shell; its mode switch leads back to the picker, where Waiter goes on to home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(""""storage": {}""")

    @Test
    fun modePickerTsdSignsInAndOpensTheShellThenWaiter() {
        stub.stub.pointAppAt(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithTag("mode-pick-monitor").assertExists()
        compose.onNodeWithText(stringsFor("en").title).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(AppMode.TSD, AppModePrefs.get(activity))
        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("tsd-mode-host").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(TsdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        compose.onNodeWithTag("tsd-switch-mode").performClick()
        compose.onNodeWithTag("mode-pick-waiter").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(AppMode.WAITER, AppModePrefs.get(activity))
    }
}
