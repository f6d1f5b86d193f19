/*
 * Kind 0 builds a ScanSetup from a persisted device id and fixed scan timing; any other kind
 * finishes the activity.
 */
package app.obveren

import app.barcode2.Config as ScanTimingConfig
import android.content.Context
import com.lanmevia.tsd.shell.TsdActivity
import java.util.UUID

class DeviceIdProvider(private val kind: Int, private val activity: TsdActivity) : () -> Any? {

    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> {
                val sharedPreferences = this.activity.applicationContext
                    .getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
                val existingId = sharedPreferences.getString("device_id", null)
                // A null or blank stored id gets a fresh UUID, saved with apply so that later
                // calls reuse it.
                val deviceId = if (existingId == null || existingId.isBlank()) {
                    UUID.randomUUID().toString().also { newId ->
                        sharedPreferences.edit().putString("device_id", newId).apply()
                    }
                } else {
                    existingId
                }
                // 0x37 and 8 is 0, so the fourth field starts true; HubEventHandler later sets it
                // to !enabled.
                val scanTimingConfig = ScanTimingConfig(50L, 6, 1000L, (0x37 and 8) == 0, 0L)
                ScanSetup(scanTimingConfig, deviceId)
            }
            else -> {
                this.activity.finish()
                Unit
            }
        }
    }
}
