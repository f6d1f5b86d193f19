package app.sync3

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T11: from the shell a transfer in lists the transfers sent here; one is opened, its goods scanned, and sent. */
@RunWith(RobolectricTestRunner::class)
class TransferInFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"transfer-in": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "stock": [{"id": "p-milk", "qty": 5}],
           "incoming": [{"sessionId": "s-out-1", "transferId": "tr-1", "fromWarehouseId": "wh-2",
                         "lines": [{"productId": "p-milk", "qty": 2}]}]""",
    )

    @Test
    fun transferInFromTheShell() {
        val tsd = startTsd(stub)
        val shell = tsd.shell
        settle { shell.operationsState.value.any { it.kind == MoveType.TRANSFER_IN && it.blocked == null } }
        compose.openOperation(tsd, "transfer-in")
        settle { compose.count("tsd-incoming-tr-1") > 0 }
        compose.onNodeWithTag("tsd-incoming-tr-1").performClick()
        settle { compose.count("tsd-moves-finish") > 0 }

        tsd.wedge("4006381333931")
        settle { compose.count("tsd-moves-row-p-milk") > 0 }
        compose.onNodeWithTag("tsd-moves-finish").performClick()
        // An open transfer in asks before it is received.
        settle { compose.count("tsd-accept-confirm") > 0 }
        compose.onNodeWithTag("tsd-accept-confirm").performClick()

        val session = tsd.submittedSession()
        assertEquals(JsonPrimitive("transfer-in"), session["kind"])
        val basis = session["basis"] as JsonObject
        assertEquals(JsonPrimitive("tr-1"), basis["transferId"])
        assertEquals(JsonPrimitive("wh-2"), basis["fromWarehouseId"])
        val line = (session["lines"] as JsonArray).single() as JsonObject
        assertEquals(JsonPrimitive("p-milk"), line["productId"])
        tsd.close()
    }
}
