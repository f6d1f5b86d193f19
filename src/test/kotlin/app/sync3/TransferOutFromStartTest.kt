package app.sync3

import android.content.Context
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.tsd.MoveType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AnnaStandIn

/** T11: from the shell a transfer out is sent to another warehouse: the destination chosen, a scanned product added, and sent. */
@RunWith(RobolectricTestRunner::class)
class TransferOutFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "7",
           "operations": {"transfer-out": {"enabled": true}}, "settings": {"fefo": "strict"},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "lots": [{"id": "l-11", "productId": "p-milk", "lotCode": "11", "expiresAt": "2020-01-01T00:00:00Z", "effectiveAt": "2020-01-01T00:00:00Z"}],
           "stock": [{"id": "p-milk", "qty": 5}]},
           {"id": "wh-2", "locationId": "loc-2", "name": "Annex", "users": ["u-anna"]}]}""",
    )

    @Test
    fun transferOutFromTheShell() {
        // Anna works in wh-1 (the shell's last warehouse); wh-2 is the other one she may send to.
        RuntimeEnvironment.getApplication().getSharedPreferences("lanmevia_tsd_shell", Context.MODE_PRIVATE)
            .edit().putString("wh:owner-1", "wh-1").commit()
        val tsd = startTsd(stub)
        val shell = tsd.shell
        settle { shell.operationsState.value.any { it.kind == MoveType.TRANSFER_OUT && it.blocked == null } }
        compose.openOperation(tsd, "transfer-out")
        settle { compose.count("tsd-transfer-to-wh-2") > 0 }
        assertEquals(0, compose.count("tsd-transfer-to-wh-1"))
        compose.onNodeWithTag("tsd-transfer-to-wh-2").performClick()
        settle { compose.count("tsd-moves-finish") > 0 }

        // The warehouse's strict FEFO rule holds a lot that has expired: it is not sent.
        tsd.wedge("0104006381333931" + "1011")
        settle { compose.count("tsd-moves-message") > 0 }
        compose.onNodeWithTag("tsd-moves-message").assertTextContains("expired", substring = true, ignoreCase = true)
        assertEquals(0, compose.count("tsd-moves-row-p-milk"))
        // A scan on a transfer adds one of the product at once.
        tsd.wedge("4006381333931")
        settle { compose.count("tsd-moves-row-p-milk") > 0 }
        compose.onNodeWithTag("tsd-moves-finish").performClick()

        val session = tsd.submittedSession()
        assertEquals(JsonPrimitive("transfer-out"), session["kind"])
        assertEquals(JsonPrimitive("wh-2"), session["counterpartWarehouseId"])
        val line = (session["lines"] as JsonArray).single() as JsonObject
        assertEquals(JsonPrimitive("p-milk"), line["productId"])
        assertEquals(1.0, (line["qtyDelta"] as JsonPrimitive).content.toDouble(), 0.0)
        tsd.close()
    }
}
