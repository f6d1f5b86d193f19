package com.lanmevia.waiter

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
import app.auth.totp
import app.passkey2.PasskeyMessageSet
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.signIn
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AnnaStandIn

/** W1, W20: from the app's start, the stand-in's domain typed in the brand gear takes user and password to home, the
 *  session is restored when the app starts again, a passkey made in settings signs in after signing out, a typed QR
 *  code with a wrong PIN shows why and with its PIN (the code's key) signs in, and a user with an authenticator is
 *  asked for its code before home. */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"qr": [{"token": "QR1", "username": "anna", "key": "4321"}]""",
        """, {"username": "boris", "password": "secret2", "sub": "u-boris", "ownerId": "owner-1", "totpSecret": "JBSWY3DPEHPK3PXP"}""",
    )

    @Test
    fun gearDomainPasswordRestorePasskeyQrAndSecondFactor() {
        val context = RuntimeEnvironment.getApplication()
        AppModePrefs.set(context, AppMode.WAITER)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val s = Strings()
        waitFor { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes() }
        compose.onNodeWithTag("sign-in-brand-gear").performClick()
        compose.onNodeWithTag("brand-gear-custom").performClick()
        compose.onNodeWithTag("brand-gear-domain").performTextReplacement(stub.stub.url)
        compose.onNodeWithTag("brand-gear-save").performClick()
        compose.signIn("anna", "secret1")
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }

        // The app starts again: the stored session goes straight to home.
        first.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }
        assertTrue(compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithContentDescription(s.settings).performClick()
        // The passkeys card offers Add once the account's passkeys are read.
        waitFor { compose.onAllNodesWithText(PasskeyMessageSet().add).fetchSemanticsNodes() }
        compose.onNodeWithText(PasskeyMessageSet().add).performClick()
        waitFor { compose.onAllNodesWithText("Passkey").fetchSemanticsNodes() }
        compose.onNodeWithTag("settings-sign-out").performScrollTo().performClick()
        waitFor { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes() }

        compose.onNodeWithTag("sign-in-passkey").performClick()
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }
        signOut(s)

        compose.onNodeWithTag("sign-in-qr").performClick()
        compose.onNodeWithTag("qr-enter-manually").performClick()
        compose.onNodeWithText(s.qrCodeLabel).performTextReplacement("QR1")
        compose.onNodeWithText(s.qrPinLabel).performTextReplacement("1111")
        compose.onNodeWithText(s.signIn).performClick()
        waitFor { compose.onAllNodesWithText(s.qrInvalidPin).fetchSemanticsNodes() }
        compose.onNodeWithText(s.qrPinLabel).performTextReplacement("4321")
        compose.onNodeWithText(s.signIn).performClick()
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }
        signOut(s)

        compose.signIn("boris", "secret2")
        waitFor { compose.onAllNodesWithTag("sign-in-totp-code").fetchSemanticsNodes() }
        compose.onNodeWithTag("sign-in-totp-code").performTextReplacement(totp(System.currentTimeMillis() / 30_000))
        compose.onNodeWithTag("sign-in-totp-submit").performClick()
        waitFor { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes() }
    }

    private fun signOut(s: Strings) {
        compose.onNodeWithContentDescription(s.settings).performClick()
        // The passkeys card above sign-out grows until the account's passkey is listed, so the click waits for it.
        waitFor { compose.onAllNodesWithText("Passkey").fetchSemanticsNodes() }
        compose.onNodeWithTag("settings-sign-out").performScrollTo().performClick()
        waitFor { compose.onAllNodesWithTag("sign-in").fetchSemanticsNodes() }
    }

    private fun waitFor(nodes: () -> List<*>) = compose.waitUntil(30_000) { nodes().isNotEmpty() }
}
