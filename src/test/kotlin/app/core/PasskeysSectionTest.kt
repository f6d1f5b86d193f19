package app.core

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.passkey.UserAccount
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W20: the passkeys card lists, renames and deletes the account's passkeys; the last usable one asks twice. */
@RunWith(RobolectricTestRunner::class)
class PasskeysSectionTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun renameAndDeleteTheLastUsablePasskey() {
        val stub = StandIn("stubs/signin/signin_stub.py", """{"users": [{"username": "anna", "password": "secret1",
            "sub": "u-anna", "passkeyRequired": true}],
            "passkeys": [{"id": "pk-1", "username": "anna", "name": "Phone", "rpId": "127.0.0.1", "createdAt": 1700000000000},
              {"id": "pk-2", "username": "anna", "name": "Old key", "rpId": "127.0.0.1", "createdAt": 1700000000000, "revoked": true}]}""")
        try {
            val app = RuntimeEnvironment.getApplication()
            stub.pointAppAt(app)
            val sessions = AuthRepository(app)
            runBlocking { AuthGateway(app, sessions).signIn("anna", "secret1") }
            val account = UserAccount(app, sessions)
            val msgs = stringsForLocale("en")
            Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
                .setContent { PasskeysSection2(account, "en", onReauth = {}) }
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Phone").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("${msgs.managedNote}. ${msgs.managedHint}").assertExists()
            // The revoked key can't be renamed.
            compose.onAllNodesWithTag("passkeys-rename-button").assertCountEquals(1)[0].performClick()
            compose.onNode(hasSetTextAction()).performTextReplacement("Work phone")
            compose.onNodeWithText(msgs.save).performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Work phone").fetchSemanticsNodes().isNotEmpty() }

            compose.onAllNodesWithTag("passkeys-delete-button")[0].performClick()
            compose.onNode(hasText(msgs.delete) and hasAnyAncestor(isDialog())).performClick()
            // Only a revoked key would be left: a second dialog asks first.
            compose.onNodeWithText(msgs.lastPasskeyTitle).assertExists()
            compose.onNode(hasText(msgs.delete) and hasAnyAncestor(isDialog())).performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Work phone").fetchSemanticsNodes().isEmpty() }
            assertEquals(listOf("pk-2"), runBlocking { account.listMatchingEntries() }.map { it.id })
        } finally {
            stub.stop()
        }
    }
}
