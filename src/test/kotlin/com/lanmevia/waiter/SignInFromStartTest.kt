package com.lanmevia.waiter

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.i18n.Strings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AnnaStandIn

/** W1: from the app's start, user and password sign in to home, settings signs out back to sign-in, and a
 *  typed QR code with its PIN (the code's key) signs in again. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(""""qr": [{"token": "QR1", "username": "anna", "key": "4321"}]""")

    @Test
    fun passwordSignOutAndQrSignIn() {
        val context = RuntimeEnvironment.getApplication()
        stub.stub.pointAppAt(context)
        AppModePrefs.set(context, AppMode.WAITER)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val s = Strings()
        waitFor { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes() }
        compose.onNodeWithTag("sign-in-username").performTextReplacement("anna")
        compose.onNodeWithTag("sign-in-password").performTextReplacement("secret1")
        compose.onNodeWithTag("sign-in-submit").performClick()
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }
        compose.onNodeWithContentDescription(s.settings).performClick()
        compose.onNodeWithTag("settings-sign-out").performClick()
        waitFor { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes() }

        compose.onNodeWithTag("sign-in-qr").performClick()
        compose.onNodeWithTag("qr-enter-manually").performClick()
        compose.onNodeWithText(s.qrCodeLabel).performTextReplacement("QR1")
        compose.onNodeWithText(s.qrPinLabel).performTextReplacement("4321")
        compose.onNodeWithText(s.signIn).performClick()
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }
    }

    private fun waitFor(nodes: () -> List<*>) = compose.waitUntil(30_000) { nodes().isNotEmpty() }
}
