package app.receiving

import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.openOperation
import app.obveren.startTsd
import app.obveren.tsdStandIn
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** T5: a receipt opened on a purchase order, once submitted, gets its act (a PDF) from the stand-in and saves it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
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
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Cheese")).fetchSemanticsNodes().isNotEmpty() }
        // The act is offered once the receipt is submitted; the outbox sends the receipt and its line to the stand-in,
        // which makes the act from them.
        compose.onNodeWithTag("tsd-session-submit").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("tsd-receiving-act").fetchSemanticsNodes().isNotEmpty() }
        tsd.submittedSession()

        // Robolectric has no Downloads store, as a device does: the act's file (its first insert, id 1) is kept here.
        val downloads = ByteArrayOutputStream()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            .registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), downloads)
        compose.onNodeWithTag("tsd-receiving-act").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Act saved: ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-message").assertTextContains("Act saved: ", substring = true)
        assertTrue(downloads.size() > 0)
        tsd.close()
    }
}
