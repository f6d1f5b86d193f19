package app.stocktake

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.scan.ScanStatus
import app.scan.feedbackPattern
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SessionState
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
import org.robolectric.shadows.ShadowToneGenerator

/**
 * T4: from the shell a stocktake is started, a scanned product counted (an unknown code as it is, with a notice and its
 * scan feedback) on the session's tabbed page, the session submitted to the stand-in and its difference recounted; then a blind stocktake of one
 * category is started with its count rule, counts against that category's products and is joined again with its rule and names.
 */
@RunWith(RobolectricTestRunner::class)
class StocktakeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"stocktake": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"], "category": "dairy"},
                        {"id": "p-bread", "b": 1, "name": "Bread", "unit": "pcs", "barcodes": ["5901234123457"], "category": "bakery"}],
           "stock": [{"id": "p-milk", "qty": 3}]""",
    )

    @Test
    fun stocktakeFromTheShell() {
        val tsd = startTsd(stub)
        val shell = tsd.shell
        settle { shell.operationsState.value.any { it.kind == MoveType.STOCKTAKE && it.blocked == null } }
        compose.openOperation(tsd, "stocktake")
        compose.onNodeWithTag("tsd-stocktake-start").performClick()
        settle { compose.count("tsd-session-submit") == 1 }

        // The session is the tabbed page; its counted lines' tab lists the scanned milk.
        tsd.wedge("4006381333931")
        compose.tab("Lines counted").performScrollTo().performClick()
        settle { compose.count("tsd-stocktake-row-p-milk") == 1 }
        // The warehouse has no "stocktake.blind" setting, so the stocktake is blind: the counts show, the book does not.
        compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextEquals("Milk", "mine 1 · total 1")
        // The open session pushes its counts in the background: the stand-in holds the milk before submit.
        val api = TsdApiClient(tsd.auth) { "en" }
        val listEvents = {
            val events = runBlocking {
                api.postJson("sessions/events/list", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                    "warehouseId" to JsonPrimitive("wh-1"), "sessionId" to JsonPrimitive("s-1")))) { it }
            }
            ((events as Ok).value as JsonObject)["events"] as JsonArray
        }
        // (The loop waits 2 s between pushes on the compose clock, which the test moves on.)
        settle { compose.mainClock.advanceTimeBy(2_000); listEvents().size == 1 }
        assertEquals(1, listEvents().size)
        ShadowToneGenerator.reset()
        tsd.wedge("4601234567893")
        settle { compose.onAllNodesWithText("Unknown code 4601234567893").fetchSemanticsNodes().size == 1 }
        // The unknown code's feedback: its tones and the flash.
        val notFound = feedbackPattern(ScanStatus.NOT_FOUND)
        settle { ShadowToneGenerator.getPlayedTones().size >= notFound.tones.size }
        assertEquals(notFound.tones.map { it.first }, ShadowToneGenerator.getPlayedTones().map { it.type() })
        assertEquals(notFound.severity, tsd.shell.feedbackState.severity.value)
        compose.onNodeWithTag("tsd-session-submit").performClick()
        // Submitted, its starter may post it or reopen it.
        settle { compose.count("tsd-session-post") == 1 }
        compose.onNodeWithTag("tsd-stocktake-reopen").assertExists()

        val list = listEvents()
        assertEquals(listOf("p-milk" to null, null to "4601234567893"), list.map { e ->
            ((e as JsonObject)["productId"] as? JsonPrimitive)?.content to (e["unknownCode"] as? JsonPrimitive)?.content })
        val session = runBlocking { api.fetchSession("wh-1", "s-1") }
        assertEquals("submitted", ((session as Ok).value as SessionState).status.wire)

        // Milk is counted 1 against 3 on the book: its line is sent for a recount, which is then finished.
        compose.onNodeWithTag("tsd-stocktake-recount").performClick()
        compose.tab("Recount").performScrollTo().performClick()
        settle { compose.count("tsd-stocktake-task-s-1-t1") == 1 }
        compose.onNodeWithText("Recount: 1 lines").assertExists()
        compose.onNodeWithTag("tsd-stocktake-done-s-1-t1").performClick()
        settle { compose.count("tsd-stocktake-task-s-1-t1") == 0 }

        // Back home, a blind stocktake of one category is started: only its product is in it.
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.operationState.value == null }
        compose.openOperation(tsd, "stocktake")
        settle { compose.count("tsd-stocktake-scope-categories") == 1 }
        compose.onNodeWithTag("tsd-stocktake-scope-categories").performClick()
        settle { compose.count("tsd-stocktake-option-dairy") == 1 }
        compose.onNodeWithTag("tsd-stocktake-option-dairy").assertTextContains("Dairy and eggs")
        compose.onNodeWithTag("tsd-stocktake-start").performScrollTo().assertIsNotEnabled()
        compose.onNodeWithTag("tsd-stocktake-option-dairy").performClick()
        compose.onNodeWithTag("tsd-stocktake-rule-last-recount").performScrollTo().performClick()
        compose.onNodeWithTag("tsd-stocktake-start").performScrollTo().performClick()
        settle { compose.count("tsd-session-submit") == 1 }

        val byCategory = runBlocking {
            api.postJson("sessions/get", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive("wh-1"), "sessionId" to JsonPrimitive("s-2")))) { it }
        }.let { ((it as Ok).value as JsonObject)["session"] as JsonObject }
        assertEquals("""{"type":"stocktake-scope","scope":"categories","ids":["dairy"]}""", byCategory["basis"].toString())
        assertEquals("true", (byCategory["blind"] as JsonPrimitive).content)
        assertEquals("last-recount", (byCategory["countRule"] as JsonPrimitive).content)
        // Milk is dairy's one product; bread, outside it, is counted but flagged.
        tsd.wedge("4006381333931")
        settle { compose.onAllNodesWithText("Counted 1 of 1").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Counted 1 of 1").assertExists()
        tsd.wedge("5901234123457")
        settle { tsd.shell.feedbackState.severity.value == feedbackPattern(ScanStatus.EXTRA).severity }
        assertEquals(feedbackPattern(ScanStatus.EXTRA).severity, tsd.shell.feedbackState.severity.value)
        // Blind: the counted milk shows without its quantity.
        compose.tab("Lines counted").performScrollTo().performClick()
        // Bread's row comes first; the small screen may leave milk's below the list's edge (more so under a notice).
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasTestTag("tsd-stocktake-row-p-milk"))
        compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextEquals("Milk", "mine 1 · total 1")

        // Joined again from the stocktakes in progress, it keeps its rule (no zones) and scope, its products by name.
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.operationState.value == null }
        compose.openOperation(tsd, "stocktake")
        settle { compose.count("tsd-stocktake-open-s-2") == 1 }
        compose.onNode(hasText("Join") and hasAnyAncestor(hasTestTag("tsd-stocktake-open-s-2"))).performScrollTo().performClick()
        settle { compose.onAllNodesWithText("Counted 1 of 1").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Counted 1 of 1").assertExists()
        assertEquals(0, compose.count("tsd-stocktake-zone"))
        compose.tab("Lines counted").performScrollTo().performClick()
        settle { compose.count("tsd-stocktake-row-p-bread") == 1 }
        compose.onNodeWithTag("tsd-stocktake-row-p-bread").assertTextEquals("Bread", "mine 1 · total 1")
        tsd.close()
    }
}

/** The session page's tab whose title starts with [title]. */
internal fun ComposeTestRule.tab(title: String) = onNode(hasText(title, substring = true) and isSelectable())
