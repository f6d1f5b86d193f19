package com.lanmevia.waiter.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.core.stringsFor
import com.lanmevia.waiter.i18n.Strings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W1: the sign-in form hands user and password over and shows the error it gets back; a device with no passkey for
 *  the picked site says so and signs nothing in. */
@RunWith(RobolectricTestRunner::class)
class SignInScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun formSignsInAndShowsErrors() {
        val s = Strings()
        val tried = mutableListOf<Pair<String, String>>()
        var qr = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            SignInScreen(
                s, "en",
                onSignIn = { user, password -> tried += user to password; if (password == "secret1") null else s.invalidCredentials },
                onQr = { qr++ },
                onPasskey = { null },
            )
        }
        compose.onNodeWithTag("sign-in-username").performTextReplacement("anna")
        compose.onNodeWithTag("sign-in-password").performTextReplacement("nope")
        compose.onNodeWithTag("sign-in-submit").performClick()
        compose.onNodeWithText(s.invalidCredentials).assertIsDisplayed()
        compose.onNodeWithTag("sign-in-password").performTextReplacement("secret1")
        compose.onNodeWithTag("sign-in-submit").performClick()
        compose.waitForIdle()
        compose.onNodeWithTag("sign-in-error").assertDoesNotExist()
        compose.onNodeWithTag("sign-in-qr").performClick()
        assertEquals(listOf("anna" to "nope", "anna" to "secret1"), tried)
        assertEquals(1, qr)
    }

    @Test
    fun noPasskeyOnTheDevice() {
        val stub = StandIn("stubs/signin/signin_stub.py", """{"users": []}""")
        try {
            stub.pointAppAt(RuntimeEnvironment.getApplication())
            var signedIn = 0
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
                SignInScreen(Strings(), "en", onSignIn = { _, _ -> null }, onQr = {}, onPasskey = { signedIn++; null })
            }
            compose.onNodeWithTag("sign-in-passkey").performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithTag("sign-in-error").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(stringsFor("en" as String?).noCredentials).assertIsDisplayed()
            assertEquals(0, signedIn)
        } finally {
            stub.stop()
        }
    }
}
