package net

import android.content.Context
import android.net.wifi.WifiManager

/** Network holders shared by the app's background work. */
object AiSpec {
    /** The Wi-Fi lock the connection service keeps while it runs, so the socket survives screen-off. */
    val keepAlive = WifiKeepAlive()
}

/** One process-wide Wi-Fi lock; [acquire] and [release] may be called more than once. */
class WifiKeepAlive {
    private var lock: WifiManager.WifiLock? = null

    @Synchronized
    fun acquire(context: Context) {
        if (lock?.isHeld == true) return
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return
        @Suppress("DEPRECATION")
        lock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "lanmevia:waiter-connection").apply {
            setReferenceCounted(false)
            acquire()
        }
    }

    @Synchronized
    fun release() {
        lock?.takeIf { it.isHeld }?.release()
        lock = null
    }
}
