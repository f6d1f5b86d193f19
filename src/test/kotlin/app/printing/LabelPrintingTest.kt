package app.printing

import app.ble.gatt.PrintOutcome
import app.ble.gatt.TcpPrinterTransport
import app.printing.tspl.Language
import app.printing.tspl.PrinterOptions
import app.queue.Device
import app.queue.PcQueueSink
import app.queue.PrintJob
import app.queue.PrintJobStatus
import app.queue.PrintQueueScheduler
import app.queue.PrintResult
import app.queue.Retry
import app.queue.SyncQueue
import app.storage.JobStore
import app.symbology.Symbology
import barcode.Label
import barcode.LabelBitmap
import barcode.LinearCode
import barcode.PlacedLinear
import barcode.PlacedQr
import barcode.QrCode
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** T16: encoders speak their language, the TCP transport delivers, the queue retries and dispatches. */
class LabelPrintingTest {

    private fun label(): Label {
        val canvas = LabelBitmap(16, 2).apply { this[0, 0] = true; this[15, 1] = true }
        val ean = LinearCode(Symbology.EAN13, "9520000000011", BooleanArray(95))
        return Label(
            40.0, 30.0, canvas,
            listOf(
                PlacedLinear(10, 20, ean, 2, 50, true, 12),
                PlacedQr(10, 100, QrCode("https://x.example/1", 25, BooleanArray(625)), 4),
            ),
        )
    }

    private fun encode(language: Language) =
        String(language.encoder.encode(label(), 2, PrinterOptions(language)), Charsets.ISO_8859_1)

    @Test
    fun encodersSpeakTheirLanguage() {
        val tspl = encode(Language.TSPL)
        assertTrue(tspl.startsWith("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\n"))
        assertTrue(tspl.contains("CLS\r\nBITMAP 0,0,2,2,0,\u0080\u0000\u0000\u0001\r\n"))
        assertTrue(tspl.contains("BARCODE 10,20,\"EAN13\",50,2,0,2,2,\"9520000000011\"\r\n"))
        assertTrue(tspl.contains("QRCODE 10,100,M,4,A,0,\"https://x.example/1\"\r\n"))
        assertTrue(tspl.endsWith("PRINT 1,2\r\n"))

        val zpl = encode(Language.ZPL)
        assertTrue(zpl.startsWith("^XA\r\n^PW16\r\n^LL2\r\n"))
        assertTrue(zpl.contains("^FO0,0^GFA,4,4,2,80000001^FS\r\n"))
        assertTrue(zpl.contains("^FO10,20^BY2^BEN,50,Y,N^FD952000000001^FS\r\n"))
        assertTrue(zpl.contains("^BQN,2,4^FDMA,https://x.example/1^FS"))
        assertTrue(zpl.endsWith("^PQ2\r\n^XZ\r\n"))

        val cpcl = encode(Language.CPCL)
        assertTrue(cpcl.startsWith("! 0 200 200 2 2\r\nPAGE-WIDTH 16\r\nEG 2 2 0 0 80000001\r\n"))
        assertTrue(cpcl.contains("BARCODE-TEXT 7 0 5\r\nBARCODE EAN13 2 1 50 10 20 952000000001\r\nBARCODE-TEXT OFF\r\n"))
        assertTrue(cpcl.contains("B QR 10 100 M 2 U 4\r\nMA,https://x.example/1\r\nENDQR\r\n"))
        assertTrue(cpcl.endsWith("FORM\r\nPRINT\r\n"))

        val escpos = Language.ESCPOS.encoder.encode(label(), 1, PrinterOptions(Language.ESCPOS))
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, 0x80.toByte(), 0, 0, 1), escpos.copyOf(14))
    }

    @Test
    fun tcpTransportDeliversToPrinter() = runBlocking {
        // The printer stand-in: a listener on this machine that keeps what it receives.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val received = ByteArrayOutputStream()
        val reader = thread { server.accept().use { it.getInputStream().copyTo(received) } }
        val job = Language.ZPL.encoder.encode(label(), 1, PrinterOptions(Language.ZPL))

        val outcome = TcpPrinterTransport("127.0.0.1", server.localPort).write(job)
        reader.join(5000)
        server.close()

        assertEquals(PrintOutcome.SuccessResult, outcome)
        assertArrayEquals(job, received.toByteArray())
        // A closed port reaches nothing, so the job can be retried safely.
        assertTrue(TcpPrinterTransport("127.0.0.1", server.localPort).write(job) is PrintOutcome.NotReachedResult)
    }

    private fun job(id: String, sink: app.queue.PrintSink, status: PrintJobStatus = PrintJobStatus.QUEUED) =
        PrintJob(id, "label $id", sink, byteArrayOf(1, 2, 3), System.currentTimeMillis(), status, 0, 0L, null, 0L)

    @Test
    fun queueRetriesDispatchesAndSurvivesRestart() = runBlocking {
        val file = File.createTempFile("print-queue", ".json").apply { delete() }
        val sent = mutableListOf<String>()
        val queue = SyncQueue(JobStore(file)) { job ->
            sent += job.id
            if (job.id == "a" && sent.count { it == "a" } == 1) Retry("printer busy") else PrintResult.Printed
        }
        queue.enqueue(job("a", Device("tcp:127.0.0.1:9100")))
        assertTrue(queue.processNext())
        val retried = queue.state.value.single()
        assertEquals(PrintJobStatus.QUEUED, retried.status)
        assertEquals(1, retried.attempts)
        assertEquals("printer busy", retried.lastError)
        assertTrue(retried.nextAttemptAt > System.currentTimeMillis())
        // Not due yet: nothing is sent.
        assertTrue(!queue.processNext())

        // The queued job survives a restart with its bytes.
        val reloaded = SyncQueue(JobStore(file)) { PrintResult.Printed }
        assertArrayEquals(byteArrayOf(1, 2, 3), reloaded.state.value.single().bytes)

        // The scheduler dispatches a new job as soon as it is queued.
        val scheduler = PrintQueueScheduler(queue)
        val loop = launch { with(scheduler) { schedule() } }
        queue.enqueue(job("b", PcQueueSink))
        withTimeout(5000) { queue.state.first { jobs -> jobs.any { it.id == "b" && it.status == PrintJobStatus.DONE } } }
        loop.cancel()

        // A send cut off by a restart: PC queue jobs are queued again, device jobs become uncertain.
        file.writeText("[]")
        val interrupted = SyncQueue(JobStore(file)) { PrintResult.Printed }
        interrupted.enqueue(job("c", PcQueueSink, PrintJobStatus.SENDING))
        interrupted.enqueue(job("d", Device("bt:00:11:22:33:44:55"), PrintJobStatus.SENDING))
        val restarted = SyncQueue(JobStore(file)) { PrintResult.Printed }.state.value.associateBy { it.id }
        assertEquals(PrintJobStatus.QUEUED, restarted.getValue("c").status)
        assertEquals(PrintJobStatus.UNCERTAIN, restarted.getValue("d").status)
    }
}
