/*
 * Returns, by index, whether the device is plugged in, a preferred network link, or the
 * installation id. The plugged-in answer is cached in the shared BridgeManager's retryDelayMillis
 * and active fields.
 */
package app.lan

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager

internal class NetworkStateProbe(
    private val active: BridgeManager,
    private val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val now = System.currentTimeMillis()
                val target = active
                // Re-read the charging state at most every 30 seconds.
                if (now - target.retryDelayMillis > 30_000L) {
                    // retryDelayMillis holds the last read time. For example, a last read at 1,000
                    // ms and now at 20,000 ms gives 19,000, so the cached value is returned.
                    target.retryDelayMillis = now
                    // A missing sticky intent or any thrown error counts as not plugged in.
                    target.active = runCatching {
                        val intent =
                            target.appContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                        (intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
                    }.getOrDefault(false)
                }
                return target.active
            }

            1 -> {
                return runCatching {
                    val cm = active.appContext.getSystemService(ConnectivityManager::class.java)
                        ?: return@runCatching null
                    // Prefers the first wifi or ethernet link whose IPv4 address passes
                    // IpScanner.isPrivateAddress, otherwise the active network's link; any
                    // exception gives null.
                    cm.allNetworks
                        .mapNotNull { n -> BridgeManager.getLinkInfo(cm, n) }
                        .firstOrNull { l ->
                            (l.kind == "wifi" || l.kind == "ethernet") &&
                                    (l.addr?.let(IpScanner::parseIpv4)?.let(IpScanner::isPrivateAddress) == true)
                        }
                        ?: cm.activeNetwork?.let { n -> BridgeManager.getLinkInfo(cm, n) }
                }.getOrNull()
            }

            else -> return active.installationId
        }
    }
}
