package app.barcode2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.draw.ScanTiming
import kotlinx.coroutines.channels.ProducerScope
import vendor.VendorProfile
import vendor.VendorProfileLoader

/**
 * Receives the vendor scanner's result broadcasts and hands the decoded text to [producer]. The
 * profile whose action matches says which extras carry the data.
 */
class ScanResultReceiver(
    private val controller: ScannerController,
    private val producer: ProducerScope<Scan>,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val loader = controller.config as VendorProfileLoader
        val profiles = listOfNotNull(controller.data as VendorProfile?) + loader.file.vendors
        val profile = profiles.firstOrNull { it.action == intent.action } ?: return
        val raw = profile.dataExtras.firstNotNullOfOrNull { key ->
            intent.getStringExtra(key) ?: intent.getByteArrayExtra(key)?.toString(Charsets.UTF_8)
        }
        if (raw.isNullOrEmpty()) return
        producer.trySend(Scan(raw = raw, timing = ScanTiming(raw.length, 0L, 0L), manual = false))
    }
}
