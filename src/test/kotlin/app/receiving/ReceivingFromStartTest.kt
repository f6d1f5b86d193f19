package app.receiving

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.ShellViewModel
import app.tsd.Ok
import app.tsd.TsdApiClient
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
import stubs.StandIn

/**
 * T5: from the TSD shell the receipt tile opens receiving; a receipt is opened on a purchase order
 * from the stand-in's bases, a scanned weighed code is received as a line, and once sent the
 * stand-in counts it as received on the order.
 */
@RunWith(RobolectricTestRunner::class)
class ReceivingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun receivesAScannedLine() {
        val app = RuntimeEnvironment.getApplication()
        WorkManager.initialize(app, Configuration.Builder().build())
        stub.pointAppAt(app)
        val auth = AuthRepository(app)
        runBlocking { assertTrue(AuthGateway(app, auth).signIn("anna", "secret1") is Success) }
        val controller = Robolectric.buildActivity(TsdActivity::class.java).setup()
        val activity = controller.get()
        val shell = ViewModelProvider(activity)[ShellViewModel::class.java]
        settle { shell.metaState.value != null && !shell.busyState.value }
        compose.onNodeWithTag("tsd-op-receipt").performClick()
        settle { shell.operationState.value != null }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-po-po-1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-po-po-1").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-session-submit").fetchSemanticsNodes().isNotEmpty() }

        // A wedge types the weighed code of 0.150 kg of cheese.
        ("2212345001507".map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEachIndexed { i, code ->
            val at = 1_000L + 10L * i
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_DOWN, code, 0))
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_UP, code, 0))
        }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Cheese")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-message").assertTextEquals("Cheese")

        // Once the outbox is sent, the order on the stand-in has 0.15 of its 1 kg received.
        runBlocking {
            shell.getRuntime().syncCoordinator.runAttempt()
            val api = HttpInvoiceRecognitionApi(TsdApiClient(auth) { "en" }, "wh-1", "en")
            val bases = api.client.postJsonWithHeaders("receiving/bases", api.jsonBody(), emptyMap(), ResultMapper.INVOICE_PHOTO_PARSER) as Ok
            val line = (bases.value as PhotoInvoiceState).matched.single().lines.single()
            assertEquals(0.15, line.received, 1e-9)
            assertEquals(0.85, line.left, 1e-9)
        }
        controller.pause().stop().destroy()
    }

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
                    {"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "7",
                     "operations": {"receipt": {"enabled": true}},
                     "products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}],
                     "purchaseOrders": [{"id": "po-1", "supplierName": "Dairy", "lines": [{"productId": "p-cheese", "ordered": 1}]}]}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
