package app.sync3

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.obveren.TsdStart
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

/** T11: from the shell a write-off is opened, a scanned product written off with its reason and quantity, and submitted. */
@RunWith(RobolectricTestRunner::class)
class WriteoffFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"writeoff": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "stock": [{"id": "p-milk", "qty": 5}]""",
    )

    @Test
    fun writeOffFromTheShell() {
        val tsd = startTsd(stub)
        val shell = tsd.shell
        settle { shell.operationsState.value.any { it.kind == MoveType.WRITEOFF && it.blocked == null } }
        compose.writeOffDamaged(tsd, "4006381333931", "3")
        settle { compose.count("tsd-moves-row-p-milk") > 0 }
        compose.onNodeWithTag("tsd-moves-finish").performClick()

        val session = tsd.submittedSession()
        assertEquals(JsonPrimitive("writeoff"), session["kind"])
        val line = (session["lines"] as JsonArray).single() as JsonObject
        assertEquals(JsonPrimitive("p-milk"), line["productId"])
        assertEquals(JsonPrimitive("damaged"), line["reason"])
        assertEquals(3.0, (line["qtyDelta"] as JsonPrimitive).content.toDouble(), 0.0)
        tsd.close()
    }
}

/** Opens the write-off, scans [code] and adds [qty] of it as damaged. */
internal fun ComposeTestRule.writeOffDamaged(tsd: TsdStart, code: String, qty: String) {
    openOperation(tsd, "writeoff")
    settle { count("tsd-moves-finish") > 0 }
    tsd.wedge(code)
    settle { count("tsd-moves-qty") > 0 }
    onNodeWithTag("tsd-writeoff-reason-damaged").performClick()
    onNodeWithTag("tsd-moves-qty").performTextReplacement(qty)
    onNodeWithTag("tsd-moves-add").performClick()
}
