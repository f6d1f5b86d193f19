package app.stock

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T8/T9: the tasks panel offers the journal and the reports: the warehouse's stock, the discrepancies and its expired lots (fresh ones left out). */
@RunWith(RobolectricTestRunner::class)
class StockReportsFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]},
                        {"id": "p-bread", "b": 1, "name": "Bread", "unit": "pcs", "barcodes": ["4006381333948"]}],
           "stock": [{"id": "p-milk", "qty": 4}, {"id": "p-bread", "qty": -2}],
           "lots": [{"productId": "p-milk", "lotCode": "L-7", "expiryDate": "2000-01-01", "qty": 4, "unit": "pcs"},
                    {"productId": "p-bread", "lotCode": "L-8", "expiryDate": "2999-01-01", "qty": 1}],
           "tasks": [{"id": "t-1", "kind": "stocktake", "status": "new", "title": "Count aisle 3", "assignee": "u-anna"}]""",
    )

    @Test
    fun stockAndExpiryReportsFromTheShell() {
        val tsd = startTsd(stub)
        tsd.controller.newIntent(Intent().putExtra("com.lanmevia.tsd.TASK", "t-1"))
        settle { compose.count("tsd-section-journal") == 1 }
        // The journal: today's sessions, none yet.
        compose.onNodeWithTag("tsd-section-journal").performClick()
        settle { compose.count("tsd-journal-empty") == 1 }
        assertEquals(1, compose.count("tsd-journal-today"))
        compose.onNodeWithTag("tsd-section-reports").performClick()
        settle { compose.count("tsd-report-stock-list") == 1 }
        compose.onNodeWithText("1 in stock · 1 below zero").assertExists()

        // The discrepancies report follows the open stocktake; there is none.
        compose.onNodeWithTag("tsd-report-diff").performScrollTo().performClick()
        settle { compose.count("tsd-report-no-stocktake") == 1 }
        assertEquals(1, compose.count("tsd-report-no-stocktake"))

        compose.onNodeWithTag("tsd-report-expiry").performScrollTo().performClick()
        settle { compose.count("tsd-report-expiry-list") == 1 }
        compose.onNodeWithText("Milk · ", substring = true).assertExists()
        assert(compose.count("tsd-report-no-expiry") == 0)
        assert(compose.onAllNodesWithTextCount("Bread") == 0)
        tsd.close()
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String): Int =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
