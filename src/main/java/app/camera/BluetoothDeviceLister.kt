package app.camera

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.ble.gatt.ConnectionType
import app.ble.gatt.FoundPrinter

/**
 * Lista los dispositivos Bluetooth emparejados y clasifica el tipo
 * vía [BluetoothDevice.getType]:
 *
 * - [BluetoothDevice.DEVICE_TYPE_LE] → [ConnectionType.BLE]
 * - cualquier otro → [ConnectionType.BT_SPP]
 *
 * Requiere BLUETOOTH_CONNECT en runtime en API 31+. Si el permiso
 * no está granted, o no hay adaptador, retornamos lista vacía.
 */
internal object BluetoothDeviceLister {

    @SuppressLint("MissingPermission")
    fun listBondedDevices(context: Context): List<FoundPrinter> {
        // Before S there is no runtime check, since BLUETOOTH_CONNECT only exists from S onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val granted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
            if (granted != PackageManager.PERMISSION_GRANTED) return emptyList()
        }
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
            ?: return emptyList()
        // If bondedDevices throws or is null, the result is an empty list instead of an error.
        val bonded = runCatching { adapter.bondedDevices.orEmpty() }.getOrElse { emptySet() }
        return bonded
            .map { device ->
                val type = when (device.type) {
                    android.bluetooth.BluetoothDevice.DEVICE_TYPE_LE -> ConnectionType.BLE
                    // DEFAULT/CLASSIC/DUAL sin heurística más fina: muestra como SPP.
                    else -> ConnectionType.BT_SPP
                }
                // The name can be null, so the address is used as the label. Results sort by that
                // label with case-sensitive string order.
                FoundPrinter(
                    name = device.name ?: device.address,
                    type = type,
                    address = device.address,
                    bonded = true,
                )
            }
            .sortedWith(compareBy { it.name })
    }
}
