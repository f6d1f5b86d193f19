package app.update

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/** The typed form of an intent's Bluetooth device extra (Android 13+). */
object BluetoothExtras {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getDevice(intent: Intent): BluetoothDevice? =
        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
}
