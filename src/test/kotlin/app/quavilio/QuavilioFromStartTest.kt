package app.quavilio

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** T12: from the shell the QUAVILIO screen finds no bridge in the Wi-Fi and says so, pairs the LAN bridge by PIN once its code is confirmed, shows a wrong PIN, keeps the pairing, shows it with Forget and why the bridge cannot be used yet. */
@RunWith(RobolectricTestRunner::class)
class QuavilioFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(""""operations": {}""")

    @Test
    fun pairsTheBridgeFromTheShell() {
        val dir = Files.createTempDirectory("bridge").toFile()
        val bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1",
            "--port", "9101", "--pin", "4321", "--dir", dir.path).redirectErrorStream(true).start()
        val tsd = startTsd(stub)
        try {
            val fingerprint = bridge.inputStream.bufferedReader().readLine().substringAfter("fingerprint ").trim()
            compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-quavilio"))
            compose.onNodeWithTag("tsd-op-quavilio").performClick()
            settle { compose.count("tsd-quavilio-intro") == 1 }
            // No bridge answers in this Wi-Fi (the stand-in listens on the loopback only): the search says so.
            compose.onNodeWithText("Find the bridge in Wi-Fi").performClick()
            settle { compose.count("tsd-quavilio-no-bridge") == 1 }
            compose.onNodeWithTag("tsd-quavilio-no-bridge").assertTextContains("No bridge found", substring = true)
            compose.onNodeWithTag("tsd-quavilio-host").performTextInput("127.0.0.1")
            compose.onNodeWithTag("tsd-quavilio-pin").performTextInput("1111")
            val form = compose.onNodeWithTag("tsd-quavilio-pair")
            form.performScrollToNode(hasTestTag("tsd-quavilio-read-fp"))
            compose.onNodeWithTag("tsd-quavilio-read-fp").performClick()
            settle { compose.count("tsd-quavilio-fp-confirm") == 1 }
            form.performScrollToNode(hasTestTag("tsd-quavilio-fp-confirm"))
            compose.onNodeWithTag("tsd-quavilio-fp-confirm").performClick()
            form.performScrollToNode(hasText("Pair"))
            compose.onNodeWithText("Pair").performClick()
            // The bridge refuses a wrong PIN, and the screen says so.
            settle { compose.count("tsd-quavilio-pair-error") == 1 }
            compose.onNodeWithTag("tsd-quavilio-pair-error").assertTextContains("Wrong or expired PIN", substring = true)
            compose.onNodeWithTag("tsd-quavilio-pin").performTextReplacement("4321")
            form.performScrollToNode(hasText("Pair"))
            compose.onNodeWithText("Pair").performClick()

            // The pairing is kept with the confirmed code and shown with Forget; the bridge's calls then need the account's grant.
            settle { compose.count("tsd-quavilio-reason") == 1 && compose.count("tsd-quavilio-forget") == 1 }
            compose.onNodeWithTag("tsd-quavilio-paired").assertTextContains("127.0.0.1", substring = true)
            val saved = runBlocking { QuavilioStore(RuntimeEnvironment.getApplication(), "owner-1").loadPairing() }!!
            assertEquals(fingerprint, saved.fingerprint)
            compose.onNodeWithText("Your access could not be confirmed", substring = true).assertExists()
            // Forget drops the pairing: the form is back.
            compose.onNodeWithTag("tsd-quavilio-forget").performClick()
            settle { compose.count("tsd-quavilio-host") == 1 }
            assertEquals(null, runBlocking { QuavilioStore(RuntimeEnvironment.getApplication(), "owner-1").loadPairing() })
        } finally {
            tsd.close()
            bridge.destroy()
        }
    }
}
