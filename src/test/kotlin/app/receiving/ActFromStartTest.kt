package app.receiving

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import kotlinx.serialization.json.JsonArray
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T5: a receipt opened on a purchase order gets its act (a PDF) from the stand-in and saves it. */
@RunWith(RobolectricTestRunner::class)
class ActFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"receipt": {"enabled": true}},
           "products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}],
           "purchaseOrders": [{"id": "po-1", "supplierName": "Dairy", "lines": [{"productId": "p-cheese", "ordered": 1}]}]""",
    )

    @Test
    fun savesTheReceiptsAct() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "receipt")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-po-po-1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-po-po-1").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-session-submit").fetchSemanticsNodes().isNotEmpty() }
        tsd.wedge("2212345001507")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Cheese · ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The outbox sends the receipt and its line to the stand-in, which makes the act from them.
        settle { tsd.sessions().any { (it["lines"] as? JsonArray)?.isNotEmpty() == true } }

        compose.onNodeWithTag("tsd-receiving-act").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-act-message").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-act-message").assertTextContains("Act saved: ", substring = true)
        tsd.close()
    }
}
