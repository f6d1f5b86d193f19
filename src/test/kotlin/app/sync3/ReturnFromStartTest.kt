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

/** T11: from the shell a supplier return is opened, its supplier picked from the return's bases, a line scanned, and finished. */
@RunWith(RobolectricTestRunner::class)
class ReturnFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"return": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "stock": [{"id": "p-milk", "qty": 5}],
           "purchaseOrders": [{"id": "po-1", "supplierId": "sup-1", "supplierName": "Dairy", "lines": [{"productId": "p-milk", "ordered": 5}]}]""",
    )

    @Test
    fun returnFromTheShell() {
        val tsd = startTsd(stub)
        val shell = tsd.shell
        settle { shell.operationsState.value.any { it.kind == MoveType.RETURN && it.blocked == null } }
        compose.openOperation(tsd, "return")
        settle { compose.count("tsd-return-supplier-sup-1") > 0 }
        compose.onNodeWithTag("tsd-return-supplier-sup-1").performClick()

        tsd.wedge("4006381333931")
        settle { compose.count("tsd-moves-row-p-milk") > 0 }
        compose.onNodeWithTag("tsd-moves-finish").performClick()

        val session = tsd.submittedSession()
        assertEquals(JsonPrimitive("return"), session["kind"])
        assertEquals(JsonPrimitive("sup-1"), (session["basis"] as JsonObject)["supplierId"])
        val line = (session["lines"] as JsonArray).single() as JsonObject
        assertEquals(JsonPrimitive("p-milk"), line["productId"])
        tsd.close()
    }
}
