package app.scan2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.ShellViewModel
import com.lanmevia.tsd.shell.TsdActivity
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StandIn

/** T13 from the start: the shell opens barcode collect, a typed code is looked up on the stand-in and collected. */
@RunWith(RobolectricTestRunner::class)
class CollectFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun collectLooksTheCodeUpAndListsIt() {
        val app = RuntimeEnvironment.getApplication()
        stub.pointAppAt(app)
        WorkManager.initialize(app, Configuration.Builder().build())
        // The device is online: its network reaches the internet.
        val network = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        runBlocking { assertTrue(AuthGateway(app, AuthRepository(app)).signIn("anna", "secret1") is Success) }
        val controller = Robolectric.buildActivity(TsdActivity::class.java).setup()
        val shell = ViewModelProvider(controller.get())[ShellViewModel::class.java]
        settle { shell.metaState.value != null && !shell.busyState.value && shell.operationsState.value.isNotEmpty() }

        compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-barcode-collect"))
        compose.onNodeWithTag("tsd-op-barcode-collect").performClick()
        settle { count("tsd-scan-input") > 0 }
        compose.onNodeWithTag("tsd-scan-input").performTextInput("4006381333931")
        compose.onNodeWithTag("tsd-scan-submit").performClick()
        settle { count("tsd-collect-summary") > 0 }
        compose.onNodeWithTag("tsd-lookup-name").assertTextContains("Milk")
        compose.onNodeWithText("Milk · 4006381333931 · 1", substring = true).assertExists()
        controller.pause().stop().destroy()
    }

    private fun count(tag: String) = compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().size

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
                     "operations": {"barcode-collect": {"enabled": true}},
                     "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
                     "stock": [{"id": "p-milk", "qty": 12}]}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
