package app.receiving

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.Ok
import app.tsd.TsdApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * T5: from the TSD shell the receipt tile opens receiving; a receipt is opened on a purchase order of two lines
 * from the stand-in's bases, its plan shows per line what is received of the order and what is left as items are
 * scanned (a weighed code, an unknown code named), and once sent the stand-in counts it as received on the order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReceivingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"receipt": {"enabled": true}},
           "products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true},
                        {"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "purchaseOrders": [{"id": "po-1", "supplierName": "Dairy",
                               "lines": [{"productId": "p-cheese", "ordered": 1}, {"productId": "p-milk", "ordered": 2}]}]""",
    )

    @Test
    fun receivesAScannedLine() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "receipt")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-po-po-1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-po-po-1").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-session-submit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-basis").assertTextEquals("Supplier: Dairy")
        compose.onNodeWithTag("tsd-receiving-tab-plan").performClick()
        row("p-cheese", "Cheese", "0 of 1", "Not counted yet")
        row("p-milk", "Milk", "0 of 2", "Not counted yet")

        // A wedge types the weighed code of 0.150 kg of cheese: 0.85 kg is left.
        tsd.wedge("2212345001507")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("0.15 of 1")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-message").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-message").assertTextEquals("Cheese")
        row("p-cheese", "Cheese", "0.15 of 1", "Short by 0.85")
        // Both milks ordered are received.
        repeat(2) { tsd.wedge("4006381333931") }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("2 of 2")).fetchSemanticsNodes().isNotEmpty() }
        row("p-milk", "Milk", "2 of 2", "Matches the plan")
        compose.onNodeWithTag("tsd-plan-fact").assert(hasAnyDescendant(hasText("Received 1 of 2 lines")))
        // A code the catalog does not hold is received as it is, named in the message.
        tsd.wedge("4601234567893")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Unknown code 4601234567893")).fetchSemanticsNodes().isNotEmpty() }

        // The outbox sends the line: the order on the stand-in has 0.15 of its 1 kg received.
        val api = HttpInvoiceRecognitionApi(TsdApiClient(tsd.auth) { "en" }, "wh-1", "en")
        fun line() = runBlocking {
            val bases = api.client.postJsonWithHeaders("receiving/bases", api.jsonBody(), emptyMap(), ResultMapper.INVOICE_PHOTO_PARSER) as Ok
            (bases.value as PhotoInvoiceState).matched.single().lines.first()
        }
        settle { line().received > 0 }
        assertEquals(0.15, line().received, 1e-9)
        assertEquals(0.85, line().left, 1e-9)
        // Submitting the receipt closes it: it takes no more lines.
        compose.onNodeWithTag("tsd-session-submit").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-session-submit").fetchSemanticsNodes().isEmpty() }
        tsd.close()
    }

    /** The plan's row of [productId] shows its [name], [received] of the order and its [status] (what is left). */
    private fun row(productId: String, name: String, received: String, status: String) {
        compose.onNodeWithTag("tsd-receiving-plan").performScrollToNode(hasTestTag("tsd-receiving-row-$productId"))
        // The names are read from the snapshot just after the rows show.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasTestTag("tsd-receiving-row-$productId") and hasAnyDescendant(hasText(name)), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithTag("tsd-receiving-row-$productId", useUnmergedTree = true)
            .assert(hasAnyDescendant(hasText(received))).assert(hasAnyDescendant(hasText(status)))
    }
}
