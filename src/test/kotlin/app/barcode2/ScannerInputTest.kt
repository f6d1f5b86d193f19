package app.barcode2

import android.content.Intent
import android.os.Looper
import app.camera.loadVendorProfiles
import app.draw.ScanEvent
import barcode.KeystrokeEvent
import barcode.gs1.ElementType
import barcode.gs1.HidKey
import barcode.gs1.InputSource
import barcode.gs1.ParseOptions
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** T1 scanners: a vendor broadcast and a wedge burst become scan events; T15 parses them. */
@RunWith(RobolectricTestRunner::class)
class ScannerInputTest {

    @Test
    fun vendorBroadcastBecomesScanEvent() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val loader = loadVendorProfiles(context)
        val zebra = loader.file.vendors.first { it.id == "zebra" }
        val controller = ScannerController(context, loader, zebra, "dev-1")
        val scan = async { flow { controller.collectScans(this) }.first() }
        // Lets the collector start and the producer register its receiver.
        repeat(3) { yield() }
        context.sendBroadcast(Intent(zebra.action).putExtra("com.symbol.datawedge.data_string", "4006381333931"))
        shadowOf(Looper.getMainLooper()).idle()
        val event = scan.await()
        assertEquals("4006381333931", event.raw)
        assertEquals(InputSource.VENDOR, event.source)
        assertEquals("dev-1", event.deviceId)
        val parsed = event.parse(ParseOptions())!!
        assertEquals(ElementType.EAN, parsed.kind)
        assertEquals("04006381333931", parsed.gtin)
    }

    @Test
    fun wedgeBurstBecomesScanAndWeightCodeParses() {
        val acc = KeystrokeAccumulator(Config(50L, 6, 1000L, true, 0L))
        "2212345001507".forEachIndexed { i, c ->
            acc.events.add(KeystrokeEvent(HidKey(c.toString(), null, false, false, false), 1000L + i * 10, false))
        }
        val scan = acc.buildResult(false)!!
        assertEquals("2212345001507", scan.raw)
        val parsed = ScanEvent(scan.raw, null, InputSource.HID, 0L).parse(ParseOptions(weightPrefixes = listOf("22")))!!
        assertEquals(ElementType.WEIGHT, parsed.kind)
        assertEquals("12345", parsed.plu)
        assertEquals(150, parsed.grams)
    }
}
