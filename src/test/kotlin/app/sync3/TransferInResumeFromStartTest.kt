package app.sync3

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.obveren.receiveTransfer
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T11: a transfer whose receipt was begun (its session open here) goes on in that session, not in a new one. */
@RunWith(RobolectricTestRunner::class)
class TransferInResumeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"transfer-in": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "incoming": [{"sessionId": "s-out-2", "transferId": "tr-2", "fromWarehouseId": "wh-2",
                         "lines": [{"productId": "p-milk", "qty": 1}]}],
           "sessions": [{"id": "s-in-2", "warehouseId": "wh-1", "kind": "transfer-in", "status": "open", "rev": 0,
                         "basis": {"type": "transfer", "transferId": "tr-2", "fromWarehouseId": "wh-2"},
                         "countRule": "sum", "blind": false, "createdAt": "2026-01-01T00:00:00Z",
                         "createdBy": {"sub": "u-anna"}, "participants": [{"sub": "u-anna"}], "events": [], "tasks": []}]""",
    )

    @Test
    fun aBegunTransferGoesOnInItsSession() {
        val tsd = startTsd(stub)
        settle { tsd.shell.operationsState.value.any { it.kind == MoveType.TRANSFER_IN && it.blocked == null } }
        compose.receiveTransfer(tsd, "tr-2", "4006381333931")

        assertEquals(JsonPrimitive("s-in-2"), tsd.submittedSession()["id"])
        tsd.close()
    }
}
