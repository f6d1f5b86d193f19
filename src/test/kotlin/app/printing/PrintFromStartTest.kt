package app.printing

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** T16: from the shell the print screen finds the network printer stand-in and an advertising Bluetooth LE printer,
 *  labels a scanned product and the TSPL job arrives at the network printer; the PC bridge's refusal of a wrong code shows,
 *  and once paired it prints each of two copies. */
@RunWith(RobolectricTestRunner::class)
class PrintFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"], "price": 2.5}]""",
    )

    @Test
    fun labelPrintsOnTheNetworkPrinter() {
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("printed").toFile()
        var bridge: Process? = null
        val printer = ProcessBuilder("python3", "stubs/printer/printer_stub.py", "--host", "127.0.0.1", "--port", "$port", "--dir", dir.path).start()
        try {
            printer.inputStream.bufferedReader().readLine()
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN")
            val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
            shadowOf(adapter).setEnabled(true)
            val tsd = startTsd(stub)
            compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-print"))
            compose.onNodeWithTag("tsd-op-print").performClick()
            settle { compose.count("tsd-print-submit") == 1 }

            // Device printing: the sweep of 127.0.0.* on the port lists the stand-in, the LE scan lists the printer that
            // advertises meanwhile; a tap on the stand-in saves and chooses it.
            compose.onNodeWithTag("tsd-print-target-device").performClick()
            settle { compose.count("tsd-print-tcp-host") == 1 }
            compose.onNodeWithTag("tsd-print-tcp-host").performTextReplacement("127.0.0.1")
            compose.onNodeWithTag("tsd-print-tcp-port").performTextReplacement("$port")
            compose.onNodeWithTag("tsd-print-scan").performScrollTo().performClick()
            val scanner = shadowOf(adapter.bluetoothLeScanner)
            settle { scanner.scanCallbacks.isNotEmpty() }
            val device = adapter.getRemoteDevice("00:11:22:33:44:55")
            shadowOf(device).setName("LabelPrinter")
            scanner.scanCallbacks.first().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, 0L))
            settle { compose.count("tsd-print-found-127.0.0.1:$port") == 1 && compose.count("tsd-print-found-00:11:22:33:44:55") == 1 }
            compose.onNodeWithTag("tsd-print-found-127.0.0.1:$port").performScrollTo().performClick()
            settle { compose.count("tsd-print-printer-tcp:127.0.0.1:$port") == 1 }

            tsd.wedge("4006381333931")
            settle { runCatching { compose.onNodeWithTag("tsd-print-item").assertTextContains("Milk") }.isSuccess }
            compose.onNodeWithTag("tsd-print-copies-plus").performScrollTo().performClick()
            compose.onNodeWithTag("tsd-print-submit").performScrollTo().performClick()
            val job = File(dir, "job-1.bin")
            settle { job.exists() && job.length() > 0 && compose.count("tsd-print-feedback") == 1 }
            val tspl = job.readText(Charsets.ISO_8859_1)
            assertTrue(tspl, tspl.startsWith("SIZE ") && "4006381333931" in tspl && tspl.trimEnd().endsWith("PRINT 1,2"))

            // The PC print bridge refuses a wrong pairing code: its message shows.
            val bridgePort = ServerSocket(0).use { it.localPort }
            bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1",
                "--port", "$bridgePort", "--pin", "4321", "--dir", dir.path).redirectErrorStream(true).start()
            bridge.inputStream.bufferedReader().readLine()
            compose.onNodeWithTag("tsd-print-target-pc").performScrollTo().performClick()
            settle { compose.count("tsd-print-bridge-address") == 1 }
            compose.onNodeWithTag("tsd-print-bridge-address").performScrollTo().performTextReplacement("127.0.0.1:$bridgePort")
            compose.onNodeWithTag("tsd-print-bridge-code").performScrollTo().performTextReplacement("1111")
            compose.onNodeWithTag("tsd-print-bridge-check").performScrollTo().performClick()
            settle { compose.count("tsd-print-bridge-fp") == 1 }
            compose.onNodeWithTag("tsd-print-bridge-repair").performScrollTo().performClick()
            settle { compose.count("tsd-print-bridge-error") == 1 }
            compose.onNodeWithTag("tsd-print-bridge-error").assertTextContains("Wrong or expired pairing code", substring = true)

            // Paired with the right code, the bridge gets the label's two copies as two prints.
            compose.onNodeWithTag("tsd-print-bridge-code").performScrollTo().performTextReplacement("4321")
            compose.onNodeWithTag("tsd-print-bridge-repair").performScrollTo().performClick()
            settle { runCatching { compose.onNodeWithTag("tsd-print-bridge-state").assertTextContains("127.0.0.1:$bridgePort", substring = true) }.isSuccess }
            compose.onNodeWithTag("tsd-print-submit").performScrollTo().performClick()
            settle { File(dir, "job-2.png").exists() }
            assertTrue(File(dir, "job-1.png").exists() && File(dir, "job-2.png").exists())
            // The picture the bridge prints carries the label's barcode.
            val png = ImageIO.read(File(dir, "job-1.png"))
            val pixels = png.getRGB(0, 0, png.width, png.height, null, 0, png.width)
            assertEquals("4006381333931", MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(png.width, png.height, pixels)))).text)
            tsd.close()
        } finally {
            printer.destroy()
            bridge?.destroy()
        }
    }
}
