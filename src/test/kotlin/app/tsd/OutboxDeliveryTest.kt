package app.tsd

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.Ready
import app.obveren.ShellViewModel
import app.obveren.settle
import app.obveren.tsdStandIn
import com.lanmevia.tsd.shell.TsdActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * T2: what an operation journals while the terminal works (a write-off session and its line) is
 * pushed to the backend when the connection comes back, and the shell then lists the session.
 */
@RunWith(RobolectricTestRunner::class)
class OutboxDeliveryTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(""""products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}]""")

    @Test
    fun journaledSessionReachesTheBackendOnReconnect() {
        val app = RuntimeEnvironment.getApplication()
        stub.stub.pointAppAt(app)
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
}
