package app.stocktake

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import app.obveren.TsdStart
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T4: an open stocktake picked in the home list is joined on its tabbed page with the counts already on the stand-in, and a scan adds to them. */
@RunWith(RobolectricTestRunner::class)
class StocktakeResumeTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"stocktake": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "sessions": [{"id": "s-9", "warehouseId": "wh-1", "kind": "stocktake", "status": "open", "rev": 1,
             "createdBy": {"sub": "u-anna"}, "participants": [{"sub": "u-anna"}], "tasks": [],
             "events": [{"opId": "e-1", "productId": "p-milk", "add": 2, "at": "2026-12-17T10:00:00Z", "sub": "u-anna", "rev": 1}]},
            {"id": "s-8", "warehouseId": "wh-1", "kind": "stocktake", "status": "open", "rev": 1, "blind": true,
             "createdBy": {"sub": "u-anna"}, "participants": [{"sub": "u-anna"}], "tasks": [],
             "events": [{"opId": "e-2", "productId": "p-milk", "add": 5, "at": "2026-12-17T10:00:00Z", "sub": "u-anna", "rev": 1}]}]""",
    )

    @Test
    fun openStocktakeFromTheHomeListIsJoined() {
        val tsd = startTsd(stub)
        openFromHome(tsd, "s-9")
        settle { compose.count("tsd-session-submit") == 1 }
        compose.tab("Lines counted").performScrollTo().performClick()
        settle { compose.count("tsd-stocktake-row-p-milk") == 1 }
        compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextContains("total 2", substring = true)
        assertEquals(0, compose.count("tsd-stocktake-start"))

        tsd.wedge("4006381333931")
        settle { runCatching { compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextEquals("Milk", "mine 3 · total 3 · on record 0") }.isSuccess }
        compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextEquals("Milk", "mine 3 · total 3 · on record 0")

        // A blind stocktake is joined with its counts (the book stays hidden); a product counted only on another terminal shows by its name.
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.operationState.value == null }
        openFromHome(tsd, "s-8")
        settle { compose.count("tsd-session-submit") == 1 }
        compose.tab("Lines counted").performScrollTo().performClick()
        settle { runCatching { compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextEquals("Milk", "mine 5 · total 5") }.isSuccess }
        compose.onNodeWithTag("tsd-stocktake-row-p-milk").assertTextEquals("Milk", "mine 5 · total 5")
        tsd.close()
    }

    /** Taps the session [id] in the home screen's list of my sessions. */
    private fun openFromHome(tsd: TsdStart, id: String) {
        settle { tsd.shell.sessionsState.value.any { it.id == id } }
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasText(id, substring = true))
        compose.onNodeWithText(id, substring = true).performClick()
    }
}
