package app.core

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.auth.VerifyResult
import app.passkey2.AppViewModel
import app.passkey2.Backend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** W20: the authenticator-code step sends the code and shows its own errors; a lock stops input. */
@RunWith(RobolectricTestRunner::class)
class TotpSignInScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun wrongCodeIsAskedAgainAndLockStopsInput() {
        val s = AppViewModel()
        val answers = ArrayDeque(listOf(VerifyResult.InvalidCode, VerifyResult.Locked))
        val tried = mutableListOf<String>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            renderSignInScreen("en", { tried += it; answers.removeFirst() }, {})
        }
        compose.onNodeWithTag("sign-in-totp-code").performTextReplacement("123456")
        compose.onNodeWithTag("sign-in-totp-submit").performClick()
        compose.onNodeWithText(s.wrongCode).assertIsDisplayed()
        compose.onNodeWithTag("sign-in-totp-code").performTextReplacement("654321")
        compose.onNodeWithTag("sign-in-totp-submit").performClick()
        compose.onNodeWithText(s.expired).assertIsDisplayed()
        compose.onNodeWithTag("sign-in-totp-code").assertIsNotEnabled()
        assertEquals(listOf("123456", "654321"), tried)
    }

    @Test
    fun textsFollowTheLocale() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            renderSignInScreen("ka_GE", { VerifyResult.Success }, {})
        }
        compose.onNodeWithText(Backend.georgian.title).assertIsDisplayed()
    }
}
