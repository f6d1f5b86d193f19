package app.barcode2

import android.content.Context
import android.content.Intent
import app.camera.toBundle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import app.draw.ScanEvent
import barcode.gs1.InputSource
import vendor.VendorIntentSpec
import vendor.VendorProfile
import vendor.VendorProfileLoader

class ScannerController {

    var active = false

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
        intentAction: String,
    ) {
        this.context = context
        this.sink = CurrentTimeFunction.instance
        this.config = vendorProfileLoader
        data = vendorProfile
        observable = emptyList<VendorProfile>()
        active = true
        this.extra = intentAction
    }

    companion object {
        fun sendBroadcasts(
            controller: ScannerController,
            broadcasts: List<VendorIntentSpec>,
        ) {
            broadcasts.forEach { spec ->
                runCatching {
                    val context = controller.context as Context
                    val intent = Intent(spec.action).apply {
                        spec.packageName?.let { setPackage(it) }
                        putExtras(spec.extras.toBundle())
                    }
                    context.sendBroadcast(intent)
                }
            }
        }
    }
}
