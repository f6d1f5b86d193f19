package app.receiving

import androidx.compose.ui.test.assertIsNotEnabled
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

/**
 * T5: from the TSD shell the receipt tile opens receiving; a receipt is opened on a purchase order
 * from the stand-in's bases, a scanned weighed code is received as a line (an unknown code named), and once sent the
 * stand-in counts it as received on the order.
 */
@RunWith(RobolectricTestRunner::class)
class ReceivingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"receipt": {"enabled": true}},
           "products": [{"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}],
           "purchaseOrders": [{"id": "po-1", "supplierName": "Dairy", "lines": [{"productId": "p-cheese", "ordered": 1}]}]""",
    )

    @Test
    fun receivesAScannedLine() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "receipt")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-po-po-1").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-po-po-1").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-session-submit").fetchSemanticsNodes().isNotEmpty() }

        // A wedge types the weighed code of 0.150 kg of cheese.
        tsd.wedge("2212345001507")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Cheese")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-message").assertTextEquals("Cheese")
        // A code the catalog does not hold is received as it is, named in the message.
        tsd.wedge("4601234567893")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Unknown code 4601234567893")).fetchSemanticsNodes().isNotEmpty() }
        // The received line shows in the receipt's list.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Cheese · ", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // The outbox sends the line: the order on the stand-in has 0.15 of its 1 kg received.
        val api = HttpInvoiceRecognitionApi(TsdApiClient(tsd.auth) { "en" }, "wh-1", "en")
        fun line() = runBlocking {
            val bases = api.client.postJsonWithHeaders("receiving/bases", api.jsonBody(), emptyMap(), ResultMapper.INVOICE_PHOTO_PARSER) as Ok
            (bases.value as PhotoInvoiceState).matched.single().lines.single()
        }
        settle { line().received > 0 }
        assertEquals(0.15, line().received, 1e-9)
        assertEquals(0.85, line().left, 1e-9)
        // Submitting the receipt closes it: it takes no more lines.
        compose.onNodeWithTag("tsd-session-submit").performClick()
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithTag("tsd-session-submit").assertIsNotEnabled() }.isSuccess }
        tsd.close()
    }
}
