package app.stock

import android.content.Intent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import app.obveren.ShellViewModel
import com.lanmevia.tsd.shell.TsdActivity
import org.robolectric.Robolectric
import app.obveren.TsdStart
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.TsdApiClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIn

/** T8: a task link opens the shell's tasks panel; from the panel's tile the task is taken (its stocktake opens), then done on the stand-in; a lead gives back a colleague's task. */
@RunWith(RobolectricTestRunner::class)
class StockTasksFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"stocktake": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "tasks": [{"id": "t-1", "kind": "stocktake", "status": "new", "title": "Count aisle 3", "assignee": "u-anna"}]""",
    )

    @Test
    fun takeAndFinishATaskFromTheShell() {
        val tsd = startTsd(stub)
        openTasks(tsd)
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.panelState.value == null }
        openTile()
        compose.onNodeWithTag("tsd-task-take-t-1").performClick()
        settle { tsd.shell.operationState.value?.first == MoveType.STOCKTAKE }
        assertEquals(MoveType.STOCKTAKE, tsd.shell.operationState.value?.first)
        settle { compose.count("tsd-stocktake-title") == 1 }
        assertEquals(1, compose.count("tsd-stocktake-title"))
        val taken = openTask(tsd)!!
        assertEquals("taken", (taken["status"] as JsonPrimitive).content)
        assertEquals("u-anna", ((taken["takenBy"] as JsonObject)["sub"] as JsonPrimitive).content)

        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.operationState.value == null }
        openTile()
        compose.onNodeWithTag("tsd-task-done-t-1").performClick()
        settle { compose.count("tsd-task-t-1") == 0 }
        assertEquals(null, openTask(tsd))
        tsd.close()

        // The link was handled: a later start of the terminal opens its home screen, not the panel.
        val later = Robolectric.buildActivity(TsdActivity::class.java).setup()
        val shell = ViewModelProvider(later.get())[ShellViewModel::class.java]
        settle { shell.metaState.value != null && !shell.busyState.value }
        assertEquals(null, shell.panelState.value)
        later.pause().stop().destroy()
    }

    /** A lead (anna's role is manager) gives back the task a colleague holds, from the panel's list of all open tasks. */
    @Test
    fun aLeadGivesBackAColleaguesTask() {
        val lead = StandIn("stubs/tsd/tsd_stub.py",
            """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1", "role": "manager"}],
               "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "7",
                 "tasks": [{"id": "t-2", "kind": "stocktake", "status": "taken", "title": "Count aisle 4", "assignee": "u-boris",
                            "takenBy": {"sub": "u-boris"}}]}]}}""")
        try {
            val tsd = startTsd(lead)
            tsd.controller.newIntent(Intent().putExtra("com.lanmevia.tsd.TASK", "t-2"))
            settle { compose.count("tsd-tasks-filter-all") == 1 }
            compose.onNodeWithTag("tsd-tasks-filter-all").performClick()
            settle { compose.count("tsd-task-release-t-2") == 1 }
            compose.onNodeWithTag("tsd-task-release-t-2").performClick()
            settle { (openTask(tsd, "t-2")?.get("status") as? JsonPrimitive)?.content == "new" }
            assertEquals("new", (openTask(tsd, "t-2")!!["status"] as JsonPrimitive).content)
            assertEquals(0, compose.count("tsd-tasks-message"))
            tsd.close()
        } finally {
            lead.stop()
        }
    }

    /** Opens the tasks panel from its tile on the home screen and waits for the task's card. */
    private fun openTile() {
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-tasks"))
        compose.onNodeWithTag("tsd-op-tasks").performClick()
        settle { compose.count("tsd-task-t-1") == 1 }
    }

    /** Delivers the task link t-1 to the running shell, as a notification tap does, and waits for its card. */
    private fun openTasks(tsd: TsdStart) {
        tsd.controller.newIntent(Intent().putExtra("com.lanmevia.tsd.TASK", "t-1"))
        settle { compose.count("tsd-task-t-1") == 1 }
    }

    /** The stand-in's task [id] while it is open, else null. */
    private fun openTask(tsd: TsdStart, id: String = "t-1"): JsonObject? {
        val body = JsonObject(mapOf("userId" to JsonPrimitive("owner-1"), "warehouseId" to JsonPrimitive("wh-1")))
        val list = runBlocking { TsdApiClient(tsd.auth) { "en" }.postJson("tasks/list", body) { it } }
        return ((list as Ok).value as JsonObject)["tasks"].let { it as JsonArray }
            .map { it as JsonObject }.firstOrNull { (it["id"] as JsonPrimitive).content == id }
    }
}
