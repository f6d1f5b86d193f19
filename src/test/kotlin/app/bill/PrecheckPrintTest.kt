package app.bill

import app.bridge.BridgeLink
import app.elrenor.PrintDocument
import app.elrenor.PrintLine
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** W8/T17: the pre-check goes to the paired bridge's receipt printer; an unreachable bridge falls back to the relay. */
class PrecheckPrintTest {
    private val strings = ReceiptStrings("No printer", "Bridge offline", "Printing is off", "Plain text unsupported")

    @Test
    fun precheckPrintsThroughBridge() = runBlocking {
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("bridge").toFile()
        File(dir, "state.json").writeText("""{"tokens": {"tok": {}}, "jobs": {}}""")
        val bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1",
            "--port", "$port", "--pin", "4321", "--dir", dir.path).redirectErrorStream(true).start()
        val fingerprint = bridge.inputStream.bufferedReader().readLine().substringAfter("fingerprint ").trim()
        val relayed = mutableListOf<String>()
        val handler = ReceiptPrintHandler(
            bridgeConfigLoader = { BridgeLink("127.0.0.1", port, "tok", fingerprint) },
            bridgeRequester = { host, action, _ -> relayed += "$host $action"; Result.failure(IOException("relay timeout")) },
            printerEnabledCheck = { true },
        )
        val doc = PrintDocument(lines = listOf(PrintLine(type = "text", text = "Table 5"), PrintLine(type = "pair", left = "Soup", right = "30.00")))
        try {
            assertEquals(QueuedStatus.INSTANCE, handler.printReceipt("venue", doc, "op-1", strings))
            // The same operation again is deduplicated by the bridge and counts as printed.
            assertEquals(PrintedStatus.INSTANCE, handler.printReceipt("venue", doc, "op-1", strings))
            val printed = File(dir, "job-1.json").readText()
            assertTrue(printed.contains("Table 5") && printed.contains("\"intent\": \"precheck\""))
            assertEquals(emptyList<String>(), relayed)
        } finally {
            bridge.destroy()
            bridge.waitFor()
        }
        // With the bridge gone the relay is tried; its timeout is safe to retry.
        val failed = handler.printReceipt("venue", doc, "op-2", strings)
        assertEquals(listOf("venue print"), relayed)
        assertEquals(Failed("Bridge offline", retrySafe = true), failed)
        assertTrue(!failed.isTerminal())
    }
}
