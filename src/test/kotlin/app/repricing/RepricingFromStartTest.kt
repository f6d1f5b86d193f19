package app.repricing

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        // The label printer stand-in keeps each job it receives.
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("printed").toFile()
        val printer = ProcessBuilder("python3", "stubs/printer/printer_stub.py", "--host", "127.0.0.1", "--port", "$port", "--dir", dir.path).start()
        printer.inputStream.bufferedReader().readLine()
        val tsd = startTsd(stub)
        // The printer is added on the Label printing screen by its address.
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-print"))
        compose.onNodeWithTag("tsd-op-print").performClick()
        settle { compose.count("tsd-print-target-device") == 1 }
        compose.onNodeWithTag("tsd-print-target-device").performClick()
        settle { compose.count("tsd-print-tcp-host") == 1 }
        compose.onNodeWithTag("tsd-print-tcp-host").performTextReplacement("127.0.0.1")
        compose.onNodeWithTag("tsd-print-tcp-port").performTextReplacement("$port")
        compose.onNodeWithTag("tsd-print-tcp-add").performScrollTo().performClick()
        settle { compose.count("tsd-print-printer-tcp:127.0.0.1:$port") == 1 }
        compose.onNodeWithTag("tsd-print-printer-tcp:127.0.0.1:$port").performScrollTo().performClick()
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { compose.count("tsd-home") == 1 }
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
        settle { File(dir, "job-1.bin").exists() }
        // The label reached the printer in its language, with the product's barcode.
        val tspl = File(dir, "job-1.bin").readText(Charsets.ISO_8859_1)
        assertTrue(tspl, tspl.startsWith("SIZE 58 mm,40 mm") && tspl.contains("\"4006381333931\""))

        // The outbox sends the submitted price check to the stand-in, with its shelf-price line.
        val session = tsd.submittedSession()
        assertEquals("price-check", session["kind"]!!.jsonPrimitive.content)
        assertEquals("submitted", session["status"]!!.jsonPrimitive.content)
        val line = (session["lines"] as JsonArray).single().jsonObject
        assertEquals("p-milk", line["productId"]!!.jsonPrimitive.content)
        assertEquals("199", line["shelfPriceMinor"]!!.jsonPrimitive.content)

        // Then the Label printing screen prints a scanned product twice, in two copies, through the same printer.
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { compose.count("tsd-home") == 1 }
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-print"))
        compose.onNodeWithTag("tsd-op-print").performClick()
        settle { compose.count("tsd-print-submit") == 1 }
        tsd.wedge("4006381333931")
        settle { runCatching { compose.onNodeWithTag("tsd-print-item").assertTextContains("Milk") }.isSuccess }
        compose.onNodeWithTag("tsd-print-copies-plus").performScrollTo().performClick()
        for (n in 2..3) {
            settle { runCatching { compose.onNodeWithTag("tsd-print-submit").assertIsEnabled() }.isSuccess }
            compose.onNodeWithTag("tsd-print-submit").performScrollTo().performClick()
            settle { File(dir, "job-$n.bin").exists() }
            assertTrue("job $n", File(dir, "job-$n.bin").readText(Charsets.ISO_8859_1).trimEnd().endsWith("PRINT 1,2"))
        }
        tsd.close()
        printer.destroy()
    }
}
