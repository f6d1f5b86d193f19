package discovery

import android.bluetooth.BluetoothManager
import android.content.Context

/** Whether this device has a Bluetooth adapter and whether it is on. */
enum class BluetoothState { UNAVAILABLE, OFF, ON }

fun bluetoothState(context: Context): BluetoothState {
    val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter ?: return BluetoothState.UNAVAILABLE
    return if (adapter.isEnabled) BluetoothState.ON else BluetoothState.OFF
}
