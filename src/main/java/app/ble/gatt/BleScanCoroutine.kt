/*
 * Runs a low-latency BLE scan for as long as the enclosing producer stays open, feeding results
 * through BleScanCallback. The scan starts only after the adapter and permission checks pass, and
 * the producer's close handler stops it.
 */
package app.ble.gatt

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Active BLE scan in low-latency mode; emits results until the scope closes. */
suspend fun ProducerScope<FoundPrinter>.scanBle(context: Context) {
    val scanner = context.getSystemService(BluetoothManager::class.java)?.adapter
        ?.takeIf { it.isEnabled }?.bluetoothLeScanner
    // Android 12 and later gate scanning on BLUETOOTH_SCAN; older versions gate it on fine
    // location.
    val canScan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
    } else ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    // Closing here ends the flow with no results instead of starting a scan.
    if (scanner == null || !canScan) { close(); return }
    val callback = BleScanCallback(this)
    // startScan/stopScan are @RequiresPermission-annotated; the permission is checked
    // dynamically above (Build.VERSION-gated), not at compile time.
    @Suppress("MissingPermission")
    scanner.startScan(
        null,
        android.bluetooth.le.ScanSettings.Builder()
            .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build(),
        callback,
    )
    // Suspends until the producer closes, either because the collector cancels or because
    // onScanFailed fires. Errors from stopScan are swallowed so cleanup cannot throw.
    awaitClose { runCatching { @Suppress("MissingPermission") scanner.stopScan(callback) } }
}
