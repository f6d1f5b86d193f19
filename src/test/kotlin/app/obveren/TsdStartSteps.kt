package app.obveren

import android.os.Looper
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.tsd.Ok
import com.lanmevia.tsd.shell.TsdActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.AnnaStandIn
import stubs.Device
import stubs.StandIn

/** The TSD shell as the from-start tests reach it: signed in as anna against the stand-in, loaded and online. */
class TsdStart(val controller: ActivityController<TsdActivity>, val shell: ShellViewModel, val auth: AuthRepository) {
    val activity: TsdActivity get() = controller.get()

    /** Types [code] on the keyboard-wedge scanner (its keys as the device's key map gives them, shifted where needed), closed by Enter. */
    fun wedge(code: String) {
        val keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray()).filter { it.action == KeyEvent.ACTION_DOWN }
        (keys.map { it.keyCode to it.metaState } + (KeyEvent.KEYCODE_ENTER to 0)).forEachIndexed { i, (key, meta) ->
            val at = 1_000L + 10L * i
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_DOWN, key, 0, meta))
            activity.dispatchKeyEvent(KeyEvent(at, at, KeyEvent.ACTION_UP, key, 0, meta))
        }
    }

    fun close() {
        controller.pause().stop().destroy()
    }

    /** The first session the stand-in lists as submitted for anna in wh-1, once the outbox has sent it. */
    fun submittedSession(): JsonObject {
        settle { sessions("submitted").isNotEmpty() }
        return sessions("submitted").first()
    }

    /** The sessions the stand-in lists for anna in wh-1 (those in [status] only, when given). */
    fun sessions(status: String? = null): List<JsonObject> {
        val listed = runBlocking {
            shell.api.postJson("sessions/list", JsonObject(listOfNotNull("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive("wh-1"), status?.let { "status" to JsonPrimitive(it) }).toMap())) { it }
        }
        return (((listed as? Ok)?.value as? JsonObject)?.get("sessions") as? JsonArray).orEmpty().map { it as JsonObject }
    }
}

/** The stand-in for a TSD test: anna works in warehouse wh-1, whose further JSON members are [warehouse]. */
fun tsdStandIn(warehouse: String) = AnnaStandIn(
    """"tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "7", $warehouse}]}""")

fun startTsd(standIn: AnnaStandIn): TsdStart = startTsd(standIn.stub)

/** Starts TsdActivity signed in as anna (password secret1) on [stub] and waits for the shell's snapshot. */
fun startTsd(stub: StandIn): TsdStart {
    val app = RuntimeEnvironment.getApplication()
    stub.pointAppAt(app)
    // The device is online: its network reaches the internet; its clock runs in real time.
    Device.goOnline()
    val auth = AuthRepository(app)
    runBlocking { assertTrue(AuthGateway(app, auth).signIn("anna", "secret1") is Success) }
    val controller = Robolectric.buildActivity(TsdActivity::class.java).setup()
    val shell = ViewModelProvider(controller.get())[ShellViewModel::class.java]
    settle { shell.metaState.value != null && !shell.busyState.value && shell.operationsState.value.isNotEmpty() }
    return TsdStart(controller, shell, auth)
}

/** Taps the shell's tile of the operation [wire] (tag tsd-op-<wire>) and waits for the operation to open. */
fun ComposeTestRule.openOperation(start: TsdStart, wire: String) {
    onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-$wire"))
    onNodeWithTag("tsd-op-$wire").performClick()
    settle { start.shell.operationState.value != null }
}

/** Opens incoming transfer [id] from the transfer-in list, scans [code] into it, finishes it and confirms its receipt
 *  (an open transfer in asks before it is received). */
fun ComposeTestRule.receiveTransfer(start: TsdStart, id: String, code: String) {
    openOperation(start, "transfer-in")
    settle { count("tsd-incoming-$id") > 0 }
    onNodeWithTag("tsd-incoming-$id").performClick()
    settle { count("tsd-moves-finish") > 0 }
    start.wedge(code)
    settle { count("tsd-moves-row-p-milk") > 0 }
    onNodeWithTag("tsd-moves-finish").performClick()
    settle { count("tsd-accept-confirm") > 0 }
    onNodeWithTag("tsd-accept-confirm").performClick()
}

fun ComposeTestRule.count(tag: String): Int = onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().size

/** Runs the main looper, its clock following real time, until [done] holds; the screens' work runs on it and on IO
 *  threads. */
fun settle(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Device.follow()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
