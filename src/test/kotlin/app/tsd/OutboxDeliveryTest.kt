package app.tsd

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.Ready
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
import stubs.StandIn

/**
 * T2: what an operation journals while the terminal works (a write-off session and its line) is
 * pushed to the backend when the connection comes back, and the shell then lists the session.
 */
@RunWith(RobolectricTestRunner::class)
class OutboxDeliveryTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun journaledSessionReachesTheBackendOnReconnect() {
        val app = RuntimeEnvironment.getApplication()
        stub.pointAppAt(app)
        WorkManager.initialize(app, Configuration.Builder().build())
        runBlocking { assertTrue(AuthGateway(app, AuthRepository(app)).signIn("anna", "secret1") is Success) }
        val controller = Robolectric.buildActivity(TsdActivity::class.java).setup()
        val shell = ViewModelProvider(controller.get())[ShellViewModel::class.java]
        settle { shell.metaState.value != null && !shell.busyState.value }
        shell.selectKind(MoveType.WRITEOFF, null)
        settle { shell.runtime != null }
        val who = (shell.runtimeState.value as Ready).who
        val id = runBlocking {
            val tsd = shell.getRuntime().stockRepository
            tsd.openSession(who, MoveType.WRITEOFF).also { tsd.enqueueLine(who, it, "p-cheese", null, -1.5, "Cheese", "kg") }
        }
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        settle { shell.sessionsState.value.any { it.id == id && it.lineCount == 1 } }
        shell.closeOperation()
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasText("Write-off · $id · Lines: 1"))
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
                  "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "7",
                     "products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}]}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
