/*
 * Runs Classic Bluetooth discovery inside a producer. After the adapter and permission checks, it
 * registers a discovery-mode BroadcastDispatchReceiver with this producer as its sink, starts
 * discovery and suspends. The receiver emits found non-LE devices and closes the producer on
 * ACTION_DISCOVERY_FINISHED. Whichever side closes the producer, the awaitClose handler cancels
 * discovery and unregisters the receiver.
 */
package app.ble.gatt

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Classic Bluetooth discovery: emits each found non-LE device and closes when discovery finishes. */
suspend fun ProducerScope<FoundPrinter>.discoverClassic(context: Context) {
    val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
    if (adapter == null || !adapter.isEnabled) { close(); return }
    val canScan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
    } else ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    if (!canScan) { close(); return }
    // The receiver casts its target back to a ProducerScope, so KIND_CLASSIC_DISCOVERY must be
    // paired with this producer.
    val receiver = BroadcastDispatchReceiver(BroadcastDispatchReceiver.KIND_CLASSIC_DISCOVERY, this)
    val filter = IntentFilter().apply {
        addAction(BluetoothDevice.ACTION_FOUND)
        addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    }
    // Android 13 and later take an export flag here; older versions use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        @Suppress("UnspecifiedRegisterReceiverFlag")
        context.registerReceiver(receiver, filter)
    }
    // If discovery fails to start, closing at once still runs the awaitClose cleanup below, so the
    // receiver is unregistered.
    if (!adapter.startDiscovery()) close()
    awaitClose {
        runCatching {
            // BLUETOOTH_SCAN was checked before startDiscovery; this only stops it.
            @Suppress("MissingPermission")
            adapter.cancelDiscovery()
            context.unregisterReceiver(receiver)
        }
    }
}
