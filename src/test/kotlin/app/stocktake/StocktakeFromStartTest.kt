package app.stocktake

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.ShellViewModel
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SessionState
import app.tsd.TsdApiClient
import com.lanmevia.tsd.shell.TsdActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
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

/** T4: from the shell a stocktake is started, a scanned product counted and the session submitted to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class StocktakeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun stocktakeFromTheShell() {
        val app = RuntimeEnvironment.getApplication()
        stub.pointAppAt(app)
        val auth = AuthRepository(app)
        runBlocking { assertTrue(AuthGateway(app, auth).signIn("anna", "secret1") is Success) }
        WorkManager.initialize(app, Configuration.Builder().build())
        val controller = Robolectric.buildActivity(TsdActivity::class.java).setup()
        val activity = controller.get()
        val shell = ViewModelProvider(activity)[ShellViewModel::class.java]
        settle { shell.metaState.value != null && !shell.busyState.value }
        settle { shell.operationsState.value.any { it.kind == MoveType.STOCKTAKE && it.blocked == null } }
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-stocktake"))
        compose.onNodeWithTag("tsd-op-stocktake").assertIsEnabled().performClick()
        settle { shell.operationState.value != null }
        compose.onNodeWithTag("tsd-stocktake-start").performClick()
        settle { runCatching { compose.onNodeWithTag("tsd-stocktake-submit").assertExists() }.isSuccess }

        ("4006381333931".map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEachIndexed { i, code ->
            val at = 1_000L + 10L * i
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_DOWN, code, 0))
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_UP, code, 0))
        }
        settle { runCatching { compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertExists() }.isSuccess }
        compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextContains("Milk · total 1")
        compose.onNodeWithTag("tsd-stocktake-submit").performClick()
        settle { runCatching { compose.onNodeWithTag("tsd-stocktake-submitted").assertExists() }.isSuccess }

        val api = TsdApiClient(auth) { "en" }
        val events = runBlocking {
            api.postJson("sessions/events/list", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive("wh-1"), "sessionId" to JsonPrimitive("s-1")))) { it }
        }
        val list = ((events as Ok).value as JsonObject)["events"] as JsonArray
        assertEquals(listOf("p-milk"), list.map { ((it as JsonObject)["productId"] as JsonPrimitive).content })
        val session = runBlocking { api.fetchSession("wh-1", "s-1") }
        assertEquals("submitted", ((session as Ok).value as SessionState).status.wire)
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
                     "operations": {"stocktake": {"enabled": true}},
                     "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
                     "stock": [{"id": "p-milk", "qty": 3}]}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
