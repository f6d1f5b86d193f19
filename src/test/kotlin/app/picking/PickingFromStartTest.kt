package app.picking

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import app.ble.gatt.ConnectionType
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.printing.tspl.Language
import app.printing.tspl.PrinterOptions
import app.tsd.Ok
import app.tsd.TsdApiClient
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import print.PrintService
import print.PrinterProfile

/** T6: from the shell a pick list is taken, picked with a short and a substitute, its place label printed and scanned, checked
 *  (lines by name) and handed over. */
@RunWith(RobolectricTestRunner::class)
class PickingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"picking": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]},
                        {"id": "p-bread", "b": 1, "name": "Bread", "unit": "pcs", "barcodes": ["5901234123457"]},
                        {"id": "p-rye", "b": 1, "name": "Rye bread", "unit": "pcs", "barcodes": ["4601234567893"]}],
           "pickLists": [{"id": "pl-1", "warehouseId": "wh-1", "status": "new", "canManage": true, "places": [{"placeNo": 1, "label": "Box 1"}],
             "lines": [{"lineId": "l-milk", "orderId": "o-1", "productId": "p-milk", "qty": 2, "route": 1},
                       {"lineId": "l-bread", "orderId": "o-1", "productId": "p-bread", "qty": 1, "route": 2}]}]""",
    )

    private var printer: Process? = null

    @After fun stopPrinter() { printer?.destroy() }

    /** Taps [tag] in the list [list], scrolled to first. */
    private fun tap(list: String, tag: String) {
        settle { runCatching { compose.onNodeWithTag(list).performScrollToNode(hasTestTag(tag)) }.isSuccess }
        compose.onNodeWithTag(tag).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun lineShows(line: String, text: String) {
        settle {
            runCatching {
                compose.onNodeWithTag("tsd-pick-route").performScrollToNode(hasTestTag("tsd-pick-line-$line"))
                compose.onNodeWithTag("tsd-pick-line-$line").assertTextContains(text, substring = true)
            }.isSuccess
        }
        compose.onNodeWithTag("tsd-pick-line-$line").assertTextContains(text, substring = true)
    }

    @Test
    fun pickShortSubstituteAndHandOver() {
        // The saved label printer: the network printer stand-in.
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("printed").toFile()
        printer = ProcessBuilder("python3", "stubs/printer/printer_stub.py", "--host", "127.0.0.1", "--port", "$port", "--dir", dir.path).start()
        printer!!.inputStream.bufferedReader().readLine()
        val profile = PrinterProfile("tcp:127.0.0.1:$port", "Printer", ConnectionType.TCP, "127.0.0.1:$port", PrinterOptions(Language.TSPL))
        PrintService.getInstance(RuntimeEnvironment.getApplication()).store.update { it.withPrinter(profile, profile.id) }
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "picking")
        settle { compose.count("tsd-pick-list-pl-1") > 0 }
        compose.onNodeWithTag("tsd-pick-list-pl-1").performClick()
        settle { compose.count("tsd-pick-take") > 0 }
        compose.onNodeWithTag("tsd-pick-take").performClick()
        settle { compose.count("tsd-pick-take") == 0 }

        // One milk of two is picked, the other is short and the short accepted.
        tsd.wedge("4006381333931")
        lineShows("l-milk", "1 / 2")
        compose.onNodeWithTag("tsd-pick-msg").assertTextContains("Picked: Milk × 1", substring = true)
        tap("tsd-pick-route", "tsd-pick-short")
        lineShows("l-milk", "Short 1")
        tap("tsd-pick-route", "tsd-pick-accept-short-l-milk")
        lineShows("l-milk", "Short accepted 1")

        // The bread is replaced by rye bread (shown by its name, though the list does not hold it), and the substitute accepted.
        tap("tsd-pick-route", "tsd-pick-substitute")
        tsd.wedge("4601234567893")
        lineShows("l-bread", "Substitute Rye bread")
        tap("tsd-pick-route", "tsd-pick-accept-sub-l-bread")
        lineShows("l-bread", "Substitute accepted Rye bread")

        // The list's packing place, whose label can be printed.
        compose.onNodeWithTag("tsd-pick-tab-places").performClick()
        settle { compose.count("tsd-pick-place-1") > 0 }
        compose.onNode(hasText("Box 1") and hasAnyAncestor(hasTestTag("tsd-pick-place-1"))).assertExists()
        // The printed label carries the place's code as a barcode; scanned, it sets the place packed into.
        tap("tsd-pick-places", "tsd-pick-place-print-1")
        val job = File(dir, "job-1.bin")
        settle { job.exists() && job.length() > 0 }
        val code = Regex("BARCODE [^\r\n]*\"([^\"]+)\"\r\n").find(job.readText(Charsets.ISO_8859_1))?.groupValues?.get(1)
        assertEquals("TSDP:pl-1:1", code)
        tsd.wedge(code!!)
        settle { runCatching { compose.onNodeWithTag("tsd-pick-msg").assertTextContains("Packing into place 1") }.isSuccess }
        compose.onNodeWithTag("tsd-pick-msg").assertTextContains("Packing into place 1")

        // The picked milk and the rye bread are checked, then the list is handed over.
        compose.onNodeWithTag("tsd-pick-tab-check").performClick()
        settle { compose.count("tsd-pick-check-progress") > 0 }
        tsd.wedge("4006381333931")
        tsd.wedge("4601234567893")
        settle { runCatching { compose.onNodeWithTag("tsd-pick-handover").assertIsEnabled() }.isSuccess }
        // Each line shows its product's name; the bread's gathered quantity is the rye bread that replaced it.
        compose.onNodeWithTag("tsd-pick-check").performScrollToNode(hasTestTag("tsd-pick-check-line-l-bread"))
        compose.onNode(hasText("Bread") and hasAnyAncestor(hasTestTag("tsd-pick-check-line-l-bread"))).assertExists()
        compose.onNode(hasText("1 / 1") and hasAnyAncestor(hasTestTag("tsd-pick-check-line-l-bread"))).assertExists()
        tap("tsd-pick-check", "tsd-pick-handover")
        settle { compose.count("tsd-pick-handed-over") > 0 }

        val api = TsdApiClient(tsd.auth) { "en" }
        val body = JsonObject(mapOf("userId" to JsonPrimitive("owner-1"), "warehouseId" to JsonPrimitive("wh-1"), "pickListId" to JsonPrimitive("pl-1")))
        // The check scans may still be on their way when the hand-over is shown.
        var list = JsonObject(emptyMap())
        settle {
            list = ((runBlocking { api.postJson("pick/get", body) { it } } as Ok).value as JsonObject)["pickList"] as JsonObject
            (list["events"] as JsonArray).size == 7
        }
        assertEquals("handed_over", (list["status"] as JsonPrimitive).content)
        val events = (list["events"] as JsonArray).map { it as JsonObject }
        assertEquals(listOf("pick", "short", "resolve", "substitute", "resolve", "check", "check"),
            events.map { (it["kind"] as JsonPrimitive).content })
        assertEquals(listOf(1.0, 1.0, 0.0, 1.0, 0.0, 1.0, 1.0), events.map { (it["qtyDelta"] as JsonPrimitive).content.toDouble() })
        assertEquals("p-rye", (events[3]["substituteProductId"] as JsonPrimitive).content)
        tsd.close()
    }
}
