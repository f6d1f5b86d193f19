/*
 * Turns BLE scan results into FoundPrinter values sent into a coroutine producer; a scan failure
 * closes that producer, which ends collection.
 */
package app.ble.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import kotlinx.coroutines.channels.ProducerScope

/** LE scan callback: emits named scanned devices and closes the scope on failure. */
class BleScanCallback(private val collector: ProducerScope<FoundPrinter>) : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        // Prefers the advertised name and falls back to the device's name, with runCatching
        // guarding that getter. A result with neither name is dropped.
        val name = result.scanRecord?.deviceName
            ?: runCatching { result.device.name }.getOrNull() ?: return
        // trySend never suspends the Bluetooth callback; if the channel is full or closed, the
        // result is discarded.
        collector.trySend(
            FoundPrinter(
                name = name,
                type = ConnectionType.BLE,
                address = result.device.address,
                bonded = result.device.bondState == BluetoothDevice.BOND_BONDED,
            ),
        )
    }

    override fun onScanFailed(errorCode: Int) {
        collector.close()
    }
}
