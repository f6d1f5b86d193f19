package app.sync3

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.obveren.receiveTransfer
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
        compose.receiveTransfer(tsd, "tr-1", "4006381333931")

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
