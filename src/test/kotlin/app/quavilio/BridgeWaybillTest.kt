package app.quavilio

import app.quavilio.QuavilioUtils.parseWaybills
import java.net.ServerSocket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** T12: the LAN bridge is found and its certificate read; a waybill is reconciled by scanned marks. */
class BridgeWaybillTest {

    @Test
    fun findsBridgeAndReadsItsFingerprint() = runBlocking {
        // A TLS bridge on this machine (stubs/printbridge): found among the hosts, fingerprint read.
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("bridge").toFile()
        val bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1",
            "--port", "$port", "--dir", dir.path).redirectErrorStream(true).start()
        try {
            val fingerprint = bridge.inputStream.bufferedReader().readLine().substringAfter("fingerprint ").trim()
            assertEquals(listOf("127.0.0.1"), scanHosts(4, listOf("127.0.0.2", "127.0.0.1"), port, 3000, ::checkPortOpen))
            assertEquals(fingerprint, tlsProbe("127.0.0.1", port, 3000))
            assertEquals(null, tlsProbe("127.0.0.2", port, 1000))
        } finally {
            bridge.destroy()
        }
    }

    @Test
    fun reconcilesWaybillByMarks() {
        val m1 = "A".repeat(68)
        val m2 = "B".repeat(68)
        val body = Json.parseToJsonElement(
            """{"waybills": [{"wbRegId": "WB-1", "number": "7", "positions": [
                 {"identity": "1", "fullName": "Beer", "quantity": "2", "marks": ["$m1", "\u001d$m2", "$m1"]},
                 {"identity": "2", "fullName": "Cider", "quantity": "1,5", "marks": []}]}]}""",
        ) as JsonObject
        val waybill = body.parseWaybills().single()
        assertEquals(listOf(m1, m2), waybill.positions[0].marks)
        val tracker = WaybillTracker(waybill)

        assertTrue(tracker.scan(m1) is Accepted)
        assertTrue(tracker.scan(m1) is Duplicate)
        assertEquals(ScanExtra, tracker.scan("C".repeat(68)))
        assertEquals(ScanEmpty, tracker.scan("not a mark"))
        // One mark and the unmarked position's quantity still missing: differences.
        assertEquals(EchoVerdict.DIFFERENCES, tracker.status())
        assertEquals(listOf(m2), tracker.buildLines()[0].missingMarks)

        tracker.scan(m2)
        tracker.recordManual("2", 1.5)
        assertEquals(EchoVerdict.ACCEPTED, tracker.status())
        assertEquals(JsonPrimitive("WB-1"), tracker.toDocument()["key"])
    }
}
