package app.obveren

import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import com.lanmevia.tsd.shell.TsdActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import app.tsd.MoveType
import stubs.StandIn

/**
 * T1: the shell reads the account's only warehouse, imports its snapshot from the stand-in, shows
 * the operation tiles with their availability and the user's sessions (copied into the local store), and resolves a barcode a
 * keyboard-wedge scanner types (an unknown one and a cell label named by their code).
 */
@RunWith(RobolectricTestRunner::class)
class ShellScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun shellOpensTheWarehouse() {
        val app = RuntimeEnvironment.getApplication()
        stub.pointAppAt(app)
        runBlocking { assertTrue(AuthGateway(app, AuthRepository(app)).signIn("anna", "secret1") is Success) }
        val controller = Robolectric.buildActivity(TsdActivity::class.java).setup()
        val activity = controller.get()
        val shell = ViewModelProvider(activity)[ShellViewModel::class.java]
        settle { shell.metaState.value != null && !shell.busyState.value }
        compose.onNodeWithTag("tsd-snapshot").assertTextContains("Warehouse data as of 20", substring = true)
        // Receipt is enabled on the server and its module has registered its screen.
        compose.onNodeWithTag("tsd-op-receipt").assertTextContains("Receiving")
        compose.onNodeWithTag("tsd-op-writeoff").assertTextContains("Write-off · Not available yet")
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasText("Receiving · s-1 · Lines: 0"))

        // The wedge types the code 10 ms a key and ends it with Enter.
        ("2212345001507".map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEachIndexed { i, code ->
            val at = 1_000L + 10L * i
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_DOWN, code, 0))
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_UP, code, 0))
        }
        settle { shell.scanState.value != null }
        compose.onNodeWithTag("tsd-last-scan").assertTextEquals("Cheese")
        // A code the catalog does not hold is named.
        ("4601234567893".map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEachIndexed { i, code ->
            val at = 5_000L + 10L * i
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_DOWN, code, 0))
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_UP, code, 0))
        }
        settle { shell.scanState.value is app.tsd.UnknownScan }
        compose.onNodeWithTag("tsd-last-scan").assertTextEquals("Unknown code 4601234567893")
        // A cell label is no product: it is named by its code.
        TsdStart(controller, shell, AuthRepository(app)).wedge("TSDC:wh-1:A-01")
        settle { shell.scanState.value is app.tsd.Label }
        compose.onNodeWithTag("tsd-last-scan").assertTextEquals("Unknown code TSDC:wh-1:A-01")
        // The user's sessions are the local copies the load made of the server's; a tap opens one.
        compose.onNodeWithText("Receiving · s-1 · Lines: 0").performClick()
        settle { shell.operationState.value != null }
        assertEquals(MoveType.RECEIPT to "s-1", shell.operationState.value)
        controller.pause().stop().destroy()
    }

    /** Runs the main looper until [done] holds; the shell's loads run on it and on IO threads. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "tsd": {"warehouses": [
                    {"id": "wh-1", "locationId": "loc-1", "name": "Main", "country": "RU", "users": ["u-anna"], "rev": "7",
                     "operations": {"receipt": {"enabled": true}},
                     "products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}],
                     "sessions": [{"id": "s-1", "warehouseId": "wh-1", "kind": "receipt", "status": "open", "rev": 1}]},
                    {"id": "wh-2", "locationId": "loc-2", "users": []}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
