/*
 * Bridges a vendor hardware scanner into the app's scan-event stream. The constructor stores the
 * Android context, profile loader, selected profile, device id and clock in untyped fields, and
 * other code casts them back to those types. collectScans runs runScannerSetup inside a
 * callbackFlow, which registers a receiver and produces Scan values. Each Scan is stamped with the
 * clock, the device id and the profile id, then emitted. sendBroadcasts is the shared path for the
 * setup intents.
 */
package app.barcode2

import android.content.Context
import android.content.Intent
import app.camera.toBundle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import app.draw.ScanEvent
import barcode.gs1.InputSource
import vendor.VendorIntentSpec
import vendor.VendorProfile
import vendor.VendorProfileLoader

class ScannerController {

    var active = false

    /**
     * Always the Context passed to the constructor; the casts in sendBroadcasts and
     * runScannerSetup depend on this.
     */
    val context: Any
    var data: Any? = null
    val observable: Any
    val config: Any
    val extra: Any
    val sink: Any

    // Vendor scanner configuration
    constructor(
        context: Context,
        vendorProfileLoader: VendorProfileLoader,
        vendorProfile: VendorProfile?,
        deviceId: String,
    ) {
        this.context = context
        // The clock function, cast back to () -> Long in collectScans.
        this.sink = CurrentTimeMillisReference
        this.config = vendorProfileLoader
        data = vendorProfile
        // The extra profiles whose actions are also listened for; this list starts empty.
        observable = emptyList<VendorProfile>()
        // runScannerSetup sends setup broadcasts only while this is true.
        active = true
        this.extra = deviceId
    }

    /** Emits the vendor scanner's broadcasts as scan events until the collector is cancelled. */
    suspend fun collectScans(collector: FlowCollector<ScanEvent>) {
        @Suppress("UNCHECKED_CAST")
        val clock = sink as () -> Long
        // Each collection runs the setup again, so it registers its own receiver, which stays
        // registered until the collector is cancelled.
        callbackFlow { runScannerSetup(this@ScannerController) }.collect { scan ->
            collector.emit(
                ScanEvent(scan.raw, null, InputSource.VENDOR, clock(), deviceId = extra as String, via = (data as VendorProfile?)?.id),
            )
        }
    }

    companion object {
        fun sendBroadcasts(
            controller: ScannerController,
            broadcasts: List<VendorIntentSpec>,
        ) {
            // runCatching swallows a failure on one broadcast, so the remaining broadcasts are
            // still sent.
            broadcasts.forEach { spec ->
                runCatching {
                    val context = controller.context as Context
                    val intent = Intent(spec.action).apply {
                        // A null packageName leaves the intent implicit.
                        spec.packageName?.let { setPackage(it) }
                        putExtras(spec.extras.toBundle())
                    }
                    context.sendBroadcast(intent)
                }
            }
        }
    }
}
