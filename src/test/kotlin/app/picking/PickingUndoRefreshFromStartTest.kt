package app.picking

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.Ok
import app.tsd.TsdApiClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T6: on a taken list the line's undo takes back the last pick, and the refresh button fetches the list again. */
@RunWith(RobolectricTestRunner::class)
class PickingUndoRefreshFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"picking": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "pickLists": [{"id": "pl-1", "warehouseId": "wh-1", "status": "new",
             "lines": [{"lineId": "l-milk", "orderId": "o-1", "productId": "p-milk", "qty": 2, "route": 1}]}]""",
    )

    private fun lineShows(text: String): Boolean {
        settle { runCatching { compose.onNodeWithTag("tsd-pick-line-l-milk").assertTextContains(text, substring = true) }.isSuccess }
        return runCatching { compose.onNodeWithTag("tsd-pick-line-l-milk").assertTextContains(text, substring = true) }.isSuccess
    }

    @Test
    fun undoTakesBackTheLastPickAndRefreshShowsAnotherTerminalsPick() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "picking")
        settle { compose.count("tsd-pick-list-pl-1") > 0 }
        compose.onNodeWithTag("tsd-pick-list-pl-1").performClick()
        settle { compose.count("tsd-pick-take") > 0 }
        compose.onNodeWithTag("tsd-pick-take").performClick()
        settle { compose.count("tsd-pick-take") == 0 }
        val api = TsdApiClient(tsd.auth) { "en" }
        val ids = mapOf("userId" to JsonPrimitive("owner-1"), "warehouseId" to JsonPrimitive("wh-1"), "pickListId" to JsonPrimitive("pl-1"))
        fun kinds() = (((runBlocking { api.postJson("pick/get", JsonObject(ids)) { it } } as Ok).value as JsonObject)["pickList"]
            as JsonObject)["events"].let { it as JsonArray }.map { ((it as JsonObject)["kind"] as JsonPrimitive).content }

        tsd.wedge("4006381333931")
        assertTrue(lineShows("1 / 2"))
        settle { runCatching { compose.onNodeWithTag("tsd-pick-route").performScrollToNode(hasTestTag("tsd-pick-undo")) }.isSuccess }
        compose.onNodeWithTag("tsd-pick-undo").performSemanticsAction(SemanticsActions.OnClick)
        settle { kinds().size == 2 }
        assertEquals(listOf("pick", "unpick"), kinds())

        // Another terminal picks one milk; the refresh button brings it in.
        val event = JsonObject(mapOf("eventOpId" to JsonPrimitive("other-1"), "kind" to JsonPrimitive("pick"),
            "lineId" to JsonPrimitive("l-milk"), "qtyDelta" to JsonPrimitive(1.0)))
        assertTrue(runBlocking { api.postJson("pick/event", JsonObject(ids + ("event" to event))) { it } } is Ok)
        assertTrue(lineShows("0 / 2"))
        compose.onNodeWithTag("tsd-pick-refresh").performClick()
        assertTrue(lineShows("1 / 2"))
        tsd.close()
    }
}
