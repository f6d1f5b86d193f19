package app.repricing

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.ble.gatt.ConnectionType
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.printing.tspl.Language
import app.printing.tspl.PrinterOptions
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.TsdApiClient
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import print.PrintService
import print.PrinterProfile

/**
 * T10: from the shell the price check journals a scanned product's shelf price, flags it against the
 * system price and, on finish, sends the product's price label to the printer in the printer's language
 * and submits the check, which the outbox delivers to the backend.
 */
@RunWith(RobolectricTestRunner::class)
class RepricingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"currency": "GEL",
           "operations": {"price-check": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"], "price": 2.5}],
           "stock": [{"id": "p-milk", "qty": 3}]""",
    )

    @Test
    fun shelfPriceCheckedAndLabelPrinted() {
        // The label printer stand-in: a TCP listener that keeps what it receives.
        val printer = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val received = ByteArrayOutputStream()
        val reader = thread { printer.accept().use { it.getInputStream().copyTo(received) } }
        PrintService.getInstance(RuntimeEnvironment.getApplication()).store.update {
            it.withPrinter(PrinterProfile("p1", "Shelf", ConnectionType.TCP, "127.0.0.1:${printer.localPort}", PrinterOptions(Language.TSPL)), "p1")
        }
        val tsd = startTsd(stub)
        settle { tsd.shell.operationsState.value.any { it.kind == MoveType.PRICE_CHECK && it.blocked == null } }
        compose.openOperation(tsd, "price-check")
        settle { runCatching { compose.onNodeWithTag("tsd-repricing-apply").assertExists() }.isSuccess }

        tsd.wedge("4006381333931")
        settle { runCatching { compose.onNodeWithTag("tsd-repricing-card").assertExists() }.isSuccess }
        compose.onNodeWithTag("tsd-repricing-current").assertTextContains("2.50", substring = true)
        compose.onNodeWithTag("tsd-repricing-price").performTextInput("1.99")
        compose.onNodeWithTag("tsd-repricing-set").performClick()
        settle { runCatching { compose.onNodeWithTag("tsd-repricing-mismatch-p-milk").assertExists() }.isSuccess }
        compose.onNodeWithText("shelf 1.99", substring = true).assertTextContains("system 2.50", substring = true)

        compose.onNodeWithTag("tsd-repricing-print-toggle").performClick()
        compose.onNodeWithTag("tsd-repricing-apply").performClick()
        settle { !reader.isAlive }
        printer.close()
        // The label reached the printer in its language, with the product's barcode.
        val tspl = String(received.toByteArray(), Charsets.ISO_8859_1)
        assertTrue(tspl, tspl.startsWith("SIZE 58 mm,40 mm") && tspl.contains("\"4006381333931\""))

        // Once the outbox is sent, the stand-in holds the submitted price check with its shelf-price line.
        val listed = runBlocking {
            tsd.shell.getRuntime().syncCoordinator.runAttempt()
            TsdApiClient(tsd.auth) { "en" }.postJson("sessions/list", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive("wh-1")))) { it }
        }
        val session = (((listed as Ok).value as JsonObject)["sessions"] as JsonArray).single().jsonObject
        assertEquals("price-check", session["kind"]!!.jsonPrimitive.content)
        assertEquals("submitted", session["status"]!!.jsonPrimitive.content)
        val line = (session["lines"] as JsonArray).single().jsonObject
        assertEquals("p-milk", line["productId"]!!.jsonPrimitive.content)
        assertEquals("199", line["shelfPriceMinor"]!!.jsonPrimitive.content)
        tsd.close()
    }
}
